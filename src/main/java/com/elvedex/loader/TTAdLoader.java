/*
 * Loads one express feed ad through the TTAdNative from CsjAdManager, renders it, and delivers the
 * rendered view to an ADGroup, an AdCallback, or both. loadAd applies a 15-second throttle,
 * requests one ad, and on success destroys the previously held ad and keeps the new one. bindAd
 * then wires render, click, show, dislike and download listeners before render() is called.
 * Success is signalled only in onRenderSuccess; failure is signalled on a load error, an empty
 * result, or a render failure. nativeAd and lastLoadTime are the state shared between calls on one
 * instance.
 */
package com.elvedex.loader;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvedex.AdUtils;
import com.elvedex.common.ActivityHolder;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.views.ADGroup;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TTAdLoader {

    Logger logger = LoggerFactory.getLogger("TTAdLoader");
    /**
     * Source tag passed to onAdFail and onFail on every failure path.
     */
    private static final String PLATFORM_NAME = "pangolin";
    private TTAdNative adNative;
    /**
     * The most recently loaded ad. It is destroyed when a newer one arrives, so an instance holds
     * at most one live ad.
     */
    private TTNativeExpressAd nativeAd;

    /**
     * The SDK version is logged and adNative is created once, with the application context, for
     * the instance's lifetime.
     */
    private TTAdLoader() {
        TTAdManager adManager = cn.norbelix.module.csj.CsjAdManager.getTTAdManager();
        logger.info("csjVersion:{}", adManager.getSDKVersion());
        adNative = adManager.createAdNative(AppContext.getContext());
    }


    /**
     * Must run before render() so that the render callbacks below receive the result.
     */
    private void bindAd(TTNativeExpressAd ad, final String adId, final ADGroup adGroup, final AdCallback adCallback) {
        logger.info("bindAd");
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                logger.info("穿山甲广告被点击");
                AdUtils.reportToutiaoClick(adId);
            }

            @Override
            public void onAdShow(View view, int type) {
                logger.info("穿山甲onAdShow");
                AdUtils.reportToutiaoShow(adId);

            }

            // A render failure is reported and signalled to both receivers, just as a load error
            // is.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                logger.info("穿山甲广告渲染失败,msg:{},code:{}", msg, code);
                AdUtils.reportToutiaoError(adId);
                if (adGroup != null)
                    adGroup.onAdFail(PLATFORM_NAME);
                if (adCallback != null) {
                    adCallback.onFail(PLATFORM_NAME);
                }
            }

            // The rendered view is added to adGroup after the group's click listener is cleared,
            // then passed to the callback.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                logger.info("onRenderSuccess.. tName:{},tId:{}",Thread.currentThread().getName(),Thread.currentThread().getId());
                AppUtils.getLogger().debug("穿山甲渲染");
                if (adGroup != null) {
                    adGroup.setOnClickListener(null);
                    adGroup.addAdView(view);
                }
                if (adCallback != null) {
                    adCallback.onSuccess(view);
                }
            }
        });
        // The dislike callback is bound to whichever activity is on top at the moment the ad is
        // bound.
        ad.setDislikeCallback(ActivityHolder.getInstance().getTopActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // The dislike time is stored per ad id in milliseconds before the receivers are
                // told.
                AppUtils.saveDislikeTime(adId, System.currentTimeMillis());
                if (adGroup != null) {
                    adGroup.dislike();
                }
                if (adCallback != null)
                    adCallback.onDislike();
                logger.info("DislikeInteractionCallback.onSelected position:{},value:{}", i, s);
            }

            @Override
            public void onCancel() {
                logger.info("DislikeInteractionCallback.onCancel");
            }
        });

        //设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                logger.info("onDownloadActive 下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                logger.info("onDownloadPaused 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                logger.info("onDownloadFailed 下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                logger.info("onInstalled 安装完成，点击图片打开");
            }
        });
    }

    public static TTAdLoader newInstance() {
        return new TTAdLoader();
    }

    public void load(String adId, ADGroup adGroup, int width, int height) {
        loadAd(adId, adGroup, null, width, height);
    }

    /**
     * Epoch milliseconds of the last accepted load; 0 lets the first call through.
     */
    long lastLoadTime = 0;

    public void loadAd(final String adId, final ADGroup adGroup, final AdCallback adCallback, int width, int height) {
        // 15 * 1000 = 15000 ms. Calls sooner than that return without notifying either receiver.
        if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 15 * 1000) {
            AppUtils.getLogger().debug("BD加载时间太近");
            return;
        }
        // Set before the request, so a failed request still blocks retries for 15 s.
        lastLoadTime = System.currentTimeMillis();
        AppUtils.getLogger().debug("加载穿山甲,adId:{}", adId);
        logger.info("加载穿山甲,adId:{},width:{},height:{}", adId, width, height);
        logger.info("loadAd.. tName:{},tId:{}",Thread.currentThread().getName(),Thread.currentThread().getId());
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                .setImageAcceptedSize(width, width)
                .setExpressViewAcceptedSize(width, 0).setAdCount(1).build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppUtils.getLogger().debug("穿山甲出错,adId:{},message:{},code:{}", adId, msg, code);
                logger.info("加载穿山甲信息流出错,code:{},message:{}", code, msg);
                AdUtils.reportToutiaoError(adId);
                if (adGroup != null)
                    adGroup.onAdFail(PLATFORM_NAME);
                if (adCallback != null)
                    adCallback.onFail(PLATFORM_NAME);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result calls onAdFail and onFail, then returns.
                if (ads == null || ads.isEmpty()) {
                    if (adGroup != null)
                        adGroup.onAdFail(PLATFORM_NAME);
                    if (adCallback != null)
                        adCallback.onFail(PLATFORM_NAME);
                    return;
                }
                // The old ad is destroyed before the new one replaces it, so a fresh load releases
                // the previous ad even if it is still displayed.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                AppUtils.getLogger().debug("穿山甲成功adId:{}", adId);
                nativeAd = ads.get(0);
                bindAd(nativeAd, adId, adGroup, adCallback);
                // The outcome of render() arrives through onRenderSuccess or onRenderFail in
                // bindAd.
                nativeAd.render();
                logger.info("render.. tName:{},tId:{}",Thread.currentThread().getName(),Thread.currentThread().getId());
            }

        });
        // The request is reported after loadNativeExpressAd is issued, whereas KsLoader reports
        // before building its scene.
        AdUtils.reportToutiaoRequest(adId);
    }
}
