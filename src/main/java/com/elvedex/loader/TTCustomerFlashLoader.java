/*
 * Loads one express ad through CsjAdManager's TTAdNative and passes the rendered view to an
 * AdCallback, with a custom DislikeDialog tied to the activity given at creation. loadAd requests
 * a single ad with no throttle. On success it destroys the previously held ad, binds listeners,
 * and calls render(). Success reaches the callback only from onRenderSuccess. Failure reaches it
 * from a load error, an empty result, or a render failure. nativeAd and activity are the instance
 * state reused across loads.
 */
package com.elvedex.loader;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvedex.AdUtils;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.dialog.DislikeDialog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 穿山甲 格式 互动弹框
 */
public class TTCustomerFlashLoader {

    Logger logger = LoggerFactory.getLogger("TTCustomerFlashLoader");
    private static final String PLATFORM_NAME = "pangolin";
    private TTAdNative adNative;
    private TTNativeExpressAd nativeAd;
    /**
     * The activity passed to newInstance; each bound ad's DislikeDialog is built on it.
     */
    private Activity activity;

    /**
     * The SDK version is logged and adNative is created once with the application context.
     */
    private TTCustomerFlashLoader(Activity activity) {
        this.activity = activity;
        TTAdManager adManager = cn.norbelix.module.csj.CsjAdManager.getTTAdManager();
        logger.info("csjVersion:{}", adManager.getSDKVersion());
        adNative = adManager.createAdNative(AppContext.getContext());
    }


    /**
     * Wires the listeners before render() is called, so that render results and dislikes reach
     * adCallback.
     */
    private void bindAd(TTNativeExpressAd ad, final String adId, final AdCallback adCallback) {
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

            // Unlike TTAdLoader, failure goes only to the callback, since there is no ADGroup
            // here.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                logger.info("穿山甲广告渲染失败,msg:{},code:{}", msg, code);
                AdUtils.reportToutiaoError(adId);
                if (adCallback != null) {
                    adCallback.onFail(PLATFORM_NAME);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                logger.info("onRenderSuccess.. tName:{},tId:{}",Thread.currentThread().getName(),Thread.currentThread().getId());
                AppUtils.getLogger().debug("穿山甲渲染");
                if (adCallback != null) {
                    adCallback.onSuccess(view);
                }
            }
        });
        logger.info("设置自定义Dislike Dialog");
        // The dialog is built from the ad's own dislike info.
        DislikeDialog dislikeDialog = new DislikeDialog(activity, ad.getDislikeInfo());
        dislikeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                logger.info("dislike dialog is onShow");
                // As soon as the dialog appears, onDislike fires and the dialog is dismissed, so
                // it never stays open for a choice. This call has no null check, so a dislike
                // requires a non-null adCallback.
                adCallback.onDislike();
                dialog.dismiss();
            }
        });
        // The dismiss and cancel listeners only log.
        dislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                logger.info("dislike dialog is onDismiss");
            }
        });

        dislikeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                logger.info("dislike dialog is onCancel");
            }
        });
        // The dialog is registered on the ad so that the ad's dislike action opens it.
        ad.setDislikeDialog(dislikeDialog);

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

    public static TTCustomerFlashLoader newInstance(Activity activity) {
        return new TTCustomerFlashLoader(activity);
    }


    /**
     * There is no time throttle here, so every call sends a new request. width sets both the
     * square image size and the express width; height is not used.
     */
    public void loadAd(final String adId, final AdCallback adCallback, int width, int height) {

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
                if (adCallback != null)
                    adCallback.onFail(PLATFORM_NAME);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result calls onFail and returns.
                if (ads == null || ads.isEmpty()) {
                    if (adCallback != null)
                        adCallback.onFail(PLATFORM_NAME);
                    return;
                }
                // The previously held ad is destroyed before being replaced, so one instance keeps
                // at most one live ad.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                AppUtils.getLogger().debug("穿山甲成功adId:{}", adId);
                nativeAd = ads.get(0);
                bindAd(nativeAd, adId, adCallback);
                // The render result is delivered through onRenderSuccess or onRenderFail set up in
                // bindAd.
                nativeAd.render();
                logger.info("render.. tName:{},tId:{}", Thread.currentThread().getName(), Thread.currentThread().getId());
            }

        });
        // The request is reported after loadNativeExpressAd has been issued.
        AdUtils.reportToutiaoRequest(adId);
    }
}
