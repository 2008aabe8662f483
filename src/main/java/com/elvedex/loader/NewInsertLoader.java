/*
 * Loads one full-screen video ad through TTAdNative and shows it as soon as it is cached, relaying
 * its lifecycle to an InsertAdListener. loadAd reports the request and builds a vertical preload
 * AdSlot. The cached callback that carries the ad calls onLoaded and then showAd. showAd attaches
 * a listener that reports shows and clicks and forwards close, marks the ad touch with
 * ActivityLifecycleAdManager, and then displays the ad. Each instance owns the TTAdNative created
 * in its constructor.
 */
package com.elvedex.loader;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elvedex.ActivityLifecycleAdManager;
import com.elvedex.AdUtils;
import com.elvedex.common.base.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 穿山甲（插屏）
 */
public class NewInsertLoader {

    Logger logger = LoggerFactory.getLogger("NewInsertLoader");
    private TTAdNative adNative;

    private NewInsertLoader() {
        adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
    }

    public static NewInsertLoader newInstance() {
        return new NewInsertLoader();
    }


    /**
     * If the ad is null, nothing is shown and the listener hears nothing further.
     */
    private void showAd(Activity activity, TTFullScreenVideoAd fullScreenVideoAd, final InsertAdListener listener, final String adId) {

        if (fullScreenVideoAd != null) {
            //设置全屏视频广告交互回调
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdUtils.reportToutiaoShow(adId);
                    listener.onShow();
                    logger.info("onAdShow");
                }

                @Override
                public void onAdVideoBarClick() {
                    // A bar click is reported, forwarded to the listener, and also recorded on
                    // ActivityLifecycleAdManager as a black-ad click.
                    AdUtils.reportToutiaoClick(adId);
                    logger.info("onAdVideoBarClick");
                    listener.onClick();
                    ActivityLifecycleAdManager.getInstance().markBlackAdClick();
                }

                @Override
                public void onAdClose() {
                    logger.info("onAdClose");
                    // Close is forwarded to the listener. MultyInsertAdLoader uses this to
                    // continue with loadNext.
                    listener.onClose();
                }

                @Override
                public void onVideoComplete() {
                    logger.info("onVideoComplete");
                }

                @Override
                public void onSkippedVideo() {
                    logger.info("onSkippedVideo");
                }
            });

            // The interaction listener is set and the touch is marked before showFullScreenVideoAd
            // is called.
            ActivityLifecycleAdManager.getInstance().markAdTouch();
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    public void loadAd(final Activity activity, final String adId, InsertAdListener listener) {
        AdUtils.reportToutiaoRequest(adId);
        logger.info("开始加载新插屏");
        // The slot requests a 500x500 express size in vertical orientation with the PRELOAD load
        // type.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                logger.info("onError code:{},mesage:{}", code, message);
                AdUtils.reportToutiaoError(adId);
                // This is the only load-failure signal to the listener.
                listener.onLoadFail();
            }

            // Only logs. The ad is shown from the cached callback, so if caching never completes,
            // nothing is shown and the listener gets neither onLoaded nor onLoadFail.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                logger.info("onFullScreenVideoAdLoad");

            }

            @Override
            public void onFullScreenVideoCached() {
                logger.info("onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                logger.info("onFullScreenVideoCached2");
                // onLoaded is called before showAd, so the listener hears about the load before
                // any onShow.
                listener.onLoaded();
                showAd(activity, ad, listener, adId);
            }
        });
    }


}
