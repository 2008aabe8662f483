/*
 * Configures the float icon ad SDK and loads a floating icon ad into a given container, linking
 * its clicks to reward videos from RewardVideoAdManager. init2 sets the SDK options and then
 * initialises BDManager. loadFloatIconAd checks a remote switch, builds the ad with
 * AppConfig.FLOAT_ICON_AD_ID, wires its listeners and calls loadAd. The app-native click listener
 * drives a two-step flow: a type 1 click loads a reward video with the float icon ad as its event
 * target, and a later type 2 click plays it.
 */
package cn.norbelix.module.bxm;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.dorvanor.sdk.BDAdvanceFloatIconAd;
import com.dorvanor.sdk.BDAdvanceFloatIconListener;
import com.dorvanor.sdk.BDAppNativeOnClickListener;
import com.dorvanor.sdk.manager.BDAdvanceConfig;
import com.dorvanor.sdk.manager.BDManager;
import com.elvedex.caiyundata.Global;
import com.elvedex.common.AppConfig;
import com.module.point.EventTracker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FloatIconAdHelper {
    static Logger LOG = LoggerFactory.getLogger("BDAdvanceUtil");


     public static void init2(Application app,String appName,String appId){
         try {
             // Options are set on the config singleton before BDManager is initialised. Any
             // Throwable from either step is only printed and never reaches the caller.
             BDAdvanceConfig.getInstance()
                     .setAppName(appName)
                     .setDebug(false)
                     .enableAudit(false)
                     .setCanUseAlist(false)
                     .setCanUseLocation(false)
                     .setCanUsePermission(true);
             BDManager.getStance().init(app,appId);
         }catch (Throwable e){
             e.printStackTrace();
         }
    }




    public static void loadFloatIconAd(Activity activity, FrameLayout container){
         // The ad is skipped only when a config exists and its bxmOpen value is not "open". With
         // no config at all, loading goes ahead.
         if(Global.create().getFbConfig()!=null && !"open".equals(Global.create().getFbConfig().getBxmOpen())){
             return ;
         }

         try {
             BDAdvanceFloatIconAd    floatIconAd = new   BDAdvanceFloatIconAd(activity,container, AppConfig.FLOAT_ICON_AD_ID);
             floatIconAd.setBdAdvanceFloatIconListener(new BDAdvanceFloatIconListener() {
                 @Override  public void onAdShow() {
                     LOG.info("onAdShow");
                 }

                 @Override  public void onAdClicked() {
                     LOG.info("onAdClicked");
                     EventTracker.track("ad_page_display_hdvideo");

                 }

                 @Override  public void onActivityClosed() {
                     LOG.info("onActivityClosed");
                 }

                 @Override  public void onAdFailed() {
                     LOG.info("onAdFailed");
                 }
             });
             floatIconAd.setBdAppNativeOnClickListener(new BDAppNativeOnClickListener() {
                 @Override public void onClick(int type, String adId) {
                     LOG.info("BDAppNativeOnClickListener onClick type:{},adid={}",type,adId);
                     // Types other than 1 and 2 are only logged.
                     if(type==1){
                         RewardVideoAdManager.getInstance().loadRewardVideo(activity,floatIconAd);
                     }else if(type==2){
                         RewardVideoAdManager.getInstance().showRewardVideo(activity);
                     }
                 }

                 @Override public void onActivityClosed() {
                     LOG.info("onActivityClosed。。");
                 }
             });
             floatIconAd.loadAd();
             LOG.info("变现猫开始加载");
         }catch (Exception err){
             err.printStackTrace();
         }

    }


}
