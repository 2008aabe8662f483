/*
 * Loads and shows a vertical full-screen video ad through TTAdSdk. The code id depends on whether
 * the channel is "sc_honor". loadInterstitialFullAd() records a load event and requests the ad,
 * and the ad is shown only when the cached callback delivers it. Showing attaches a listener that
 * reports show and click events to HiPoint.putPoint, then calls showFullScreenVideoAd.
 */
package com.teldalin.apptools;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.HashMap;
import java.util.Map;

public class AdsNewInsert {

    private String adCodeId;
    private Activity mAct;


    /**
     * The channel is read once here, so this instance keeps the code id chosen at construction.
     */
    public AdsNewInsert( Activity act) {
        this.mAct = act;
        if ("sc_honor".equals(AppTools.getChannel())){
            adCodeId="YOUR_HONOR_FULLSCREEN_CODE_ID";
        }else{
            adCodeId="YOUR_FULLSCREEN_CODE_ID";
        }
    }

    /**
     * Unlike the feed slot, this slot leaves sound on (setMuted(false)).
     */
    private AdSlot buildInterstitialFullAdSlot(){
        return new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setMuted(false)
                                .build()
                )
                .build();
    }
    public void loadInterstitialFullAd(){
        Map<String, String> params = new HashMap<>();
        params.put("channel", AppTools.getChannel());
        params.put("type", "NewInsert");
        HiPoint.putPoint("AdLoad", params);
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = adManager.createAdNative(mAct);
        adNative.loadFullScreenVideoAd(buildInterstitialFullAdSlot(),
                new TTAdNative.FullScreenVideoAdListener() {
            // Load failures are dropped without recording an event.
            @Override
            public void onError(int code, String errMsg){

            }
            // Loading only records success here; the ad is displayed later, from the cached
            // callback below.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd){

                Map<String, String> params = new HashMap<>();
                params.put("channel", AppTools.getChannel());
                params.put("type", "NewInsert");
                HiPoint.putPoint("AdLoadSuccess", params);
            }


            // Of the two cached callbacks, only the one that carries the ad shows it; this
            // no-argument one does nothing.
            @Override
            public void onFullScreenVideoCached(){
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd){
                showInterstitialFullAd(mAct,ttFullScreenVideoAd);
            }
        });
    }


    /**
     * Does nothing when either argument is null. The listener is attached before
     * showFullScreenVideoAd so that the show and click callbacks of this display are reported.
     */
    private void showInterstitialFullAd(Activity activity, TTFullScreenVideoAd ttFullScreenVideoAd) {
        if ((activity == null) || (ttFullScreenVideoAd == null)) {
            return;
        }

        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow()  {

                MediationBaseManager manager = ttFullScreenVideoAd.getMediationManager();
                if (manager != null) {
                    if (manager.getShowEcpm() != null) {
                        MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
                        showEcpm.getEcpm();
                        showEcpm.getSdkName();
                        showEcpm.getSlotId();
                    }
                }

                Map<String, String> params = new HashMap<>();
                params.put("channel", AppTools.getChannel());
                params.put("type", "NewInsert");
                HiPoint.putPoint("AdShowSuccess", params);
            }
            // Clicks on the video bar record AdClickSuccess, while completion, close and skip
            // record nothing.
            @Override
            public void onAdVideoBarClick() {


                Map<String, String> params = new HashMap<>();
                params.put("channel", AppTools.getChannel());
                params.put("type", "NewInsert");
                HiPoint.putPoint("AdClickSuccess", params);
            }

            @Override
            public void onVideoComplete() {

            }
            @Override
            public void onAdClose() {

            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
    }



}
