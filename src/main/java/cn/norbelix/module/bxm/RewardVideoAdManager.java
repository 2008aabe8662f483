/*
 * Loads and plays reward video ads through TTAdSdk for a BDAdvanceBaseAppNative, forwarding every
 * ad event to it. A single lazily created instance picks the ad code id once, in its constructor.
 * loadRewardVideo requests one ad with that id, and on success binds the ad's listener and stores
 * the ad. showRewardVideo later plays the ad stored last. Any load failure reaches the native
 * object as onError, with code 0 when the SDK supplies none.
 */
package cn.norbelix.module.bxm;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorvanor.sdk.BDAdvanceBaseAppNative;
import com.elvedex.common.AppConfig;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;
import com.module.point.EventTracker;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RewardVideoAdManager {

    static Logger LOG = LoggerFactory.getLogger("VideoADManager");
    String codeId=null;
    /**
     * Created on the first getInstance call and never replaced, so codeId reflects the config and
     * AppUtils.isAdClosed() as they were at that moment.
     */
    static RewardVideoAdManager INSTANCE;

    /**
     * Set by bindRewardListener after each successful load and read by showRewardVideo. It stays
     * null until the first ad arrives.
     */
    TTRewardVideoAd rewardVideoAd;


    private RewardVideoAdManager(){
        Map<String, String> map = AppContext.getInstance().getConfig().getAdCodes();
        // With a map, the key chosen depends on whether ads are closed, and a key missing from the
        // map leaves codeId null. The AppConfig default applies only when the map itself is null.
        if (map != null) {
            if(AppUtils.isAdClosed()) {
                codeId = map.get("ad_reward_video_bxm_close");
            }else{
                codeId = map.get("ad_reward_video_bxm");
            }
        }else {
            codeId = AppConfig.REWARD_VIDEO_CODE_ID;
        }

    }

    private void bindRewardListener(TTRewardVideoAd rewardVideoAd, final BDAdvanceBaseAppNative baseAppNative){
        // Storing the ad here is what lets showRewardVideo play it later.
        this.rewardVideoAd=rewardVideoAd;
        //设置广告互动监听回调
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                baseAppNative.onADShow();
                // Event names embed the code id: an id of X yields show_X_tt here and click_X_tt
                // on a bar click.
                EventTracker.track("show_"+codeId+"_tt");
            }

            @Override
            public void onAdVideoBarClick() {
                baseAppNative.onADClick();
                EventTracker.track("click_"+codeId+"_tt");
            }

            @Override
            public void onAdClose() {
                baseAppNative.onADClose();
            }

            @Override public void onVideoComplete() {
                baseAppNative.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                // This callback carries no code, so 0 is passed on.
                baseAppNative.onError(0);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                // The reward is passed on only when rewardVerify holds and errorCode is zero.
                if (rewardVerify && errorCode == 0) {
                    baseAppNative.onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
                baseAppNative.onSkipped();
            }
        });

    }


    private String getCodeId(){
        return codeId;
    }


   public static RewardVideoAdManager getInstance(){
        if(INSTANCE==null){
            INSTANCE = new RewardVideoAdManager();
        }
        return INSTANCE;
   }


    public void loadRewardVideo(Activity ac, final BDAdvanceBaseAppNative baseAppNative){
        try {

            String   mRewardVideoCodeId = getCodeId();

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mRewardVideoCodeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(500,500)
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID("user123")
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setMediaExtra("media_extra")
                    .build();
            LOG.info("请求穿山甲激励视频:{}",mRewardVideoCodeId);
            // Tracked before the request goes out, as req_X_tt for code id X.
            EventTracker.track("req_"+mRewardVideoCodeId+"_tt");
            //请求广告
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(ac);
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    baseAppNative.onError(code);
                    LOG.info("穿山甲激励视频失败，code：{}，msg:{}",code,message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    LOG.info("穿山甲激励视频success");
                    // A success callback with no ad counts as a failure, so onADLoad is never sent
                    // without a bound ad.
                    if(ad==null){
                        baseAppNative.onError(0);
                    }else {
                        bindRewardListener(ad,baseAppNative);
                        baseAppNative.onADLoad();
                    }
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {

                }
            });

        }catch (Throwable err){
            // Any Throwable while building or sending the request becomes onError(0). Errors the
            // SDK reports later arrive through onError above, carrying its code.
            baseAppNative.onError(0);
        }

    }



    public void showRewardVideo(Activity ac){
        LOG.info("播放穿山甲激励视频");
       // Does nothing if no ad has been loaded yet.
       if(rewardVideoAd!=null){
           rewardVideoAd.showRewardVideoAd(ac);
       }
    }

}
