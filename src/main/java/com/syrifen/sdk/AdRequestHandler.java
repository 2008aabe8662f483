/*
 * Declares the loading contract for the ad formats: each load method takes a non-null AdConfig and
 * a non-null callback, and results come back through that callback rather than a return value.
 * Every nested callback has the same onError(int code, String message) shape. They differ only in
 * what onLoad delivers, either a single ad object or a List of ads. NativeCallback is shared by
 * two loaders, loadFeed and loadSplashAd; each other callback is taken by exactly one loader.
 */
package com.syrifen.sdk;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 广告请求处理器接口
 *
 * 定义了各广告类型的加载方法，每种广告类型对应一个内部回调接口。
 */
public interface AdRequestHandler {

    /** 加载开屏广告 */
    void loadSplash(@NonNull AdConfig config, @NonNull SplashAdCallback callback);

    /** 加载Banner横幅广告 */
    void loadBanner(@NonNull AdConfig config, @NonNull BannerCallback callback);

    /** 加载插屏广告 */
    void loadInterstitial(@NonNull AdConfig config, @NonNull InterstitialCallback callback);

    /** 加载原生广告 */
    void loadFeed(@NonNull AdConfig config, @NonNull NativeCallback callback);

    /** 加载原生广告列表 */
    void loadNative(@NonNull AdConfig config, @NonNull NativeAdListCallback callback);

    /** 加载原生广告列表 */
    void loadNativeList(@NonNull AdConfig config, @NonNull NativeListCallback callback);

    /** 加载全屏视频广告 */
    void loadFullVideo(@NonNull AdConfig config, @NonNull FullVideoCallback callback);

    /** 加载激励视频广告 */
    void loadReward(@NonNull AdConfig config, @NonNull RewardCallback callback);

    /** 加载全屏插屏广告 */
    void loadInteraction(@NonNull AdConfig config, @NonNull InteractionCallback callback);

    /** 加载视频广告 */
    void loadDraw(@NonNull AdConfig config, @NonNull DrawCallback callback);

    /** 加载信息流广告列表 */
    void loadFeedList(@NonNull AdConfig config, @NonNull FeedListCallback callback);

    /** 加载内容广告 */
    void loadContent(@NonNull AdConfig config, @NonNull ContentCallback callback);

    /** 加载Feed模板广告 */
    void loadInterstitialVideo(@NonNull AdConfig config, @NonNull FeedCallback callback);

    /** 加载原生广告 */
    void loadSplashAd(@NonNull AdConfig config, @NonNull NativeCallback callback);

    /** 加载开屏模板广告 */
    void loadDrawList(@NonNull AdConfig config, @NonNull SplashCallback callback);

    /** 开屏模板广告回调 */
    interface SplashCallback {
        void onError(int code, String message);
        /**
         * loadDrawList is the loader that takes this callback, so its result arrives here as a
         * SplashTemplateAd.
         */
        void onLoad(com.dorvanor.sdk.splashtemplate.SplashTemplateAd ad);
    }

    /** Feed模板广告回调 */
    interface FeedCallback {
        void onError(int code, String message);
        /**
         * loadInterstitialVideo takes this callback, so that loader's result is a FeedTemplateAd.
         */
        void onLoad(com.dorvanor.sdk.feedtemplate.FeedTemplateAd ad);
    }

    /** 原生广告回调 */
    interface NativeCallback {
        void onError(int code, String message);
        /**
         * Shared by loadFeed and loadSplashAd, so both hand back a nativead.NativeAd through this
         * method.
         */
        void onLoad(nativead.NativeAd ad);
    }

    /** 原生广告列表回调 */
    interface NativeAdListCallback {
        void onError(int code, String message);
        /**
         * loadNative delivers its whole batch here as one List of NativeExpressAd rather than one
         * call per ad.
         */
        void onLoad(List<com.dorvanor.sdk.nativeexpress.NativeExpressAd> ads);
    }

    /** 激励视频广告回调 */
    interface RewardCallback {
        void onError(int code, String message);
        void onLoad(com.dorvanor.sdk.reward.RewardVideoAd ad);
    }

    /** 信息流广告列表回调 */
    interface FeedListCallback {
        void onError(int code, String message);
        /**
         * loadFeedList hands its FeedAd batch back here in a single List.
         */
        void onLoad(List<com.dorvanor.sdk.feed.FeedAd> ads);
    }

    /** 视频广告回调 */
    interface DrawCallback {
        void onError(int code, String message);
        /**
         * loadDraw delivers a videoad.VideoAd here.
         */
        void onLoad(videoad.VideoAd ad);
    }

    /** 开屏广告回调 */
    interface SplashAdCallback {
        void onError(int code, String message);
        /**
         * loadSplash, not loadSplashAd, is the loader that uses this callback.
         */
        void onLoad(com.dorvanor.sdk.splash.SplashAd ad);
    }

    /** 插屏广告回调 */
    interface InterstitialCallback {
        void onError(int code, String message);
        void onLoad(com.dorvanor.sdk.interstitial.InterstitialAd ad);
    }

    /** 全屏插屏广告回调 */
    interface InteractionCallback {
        void onError(int code, String message);
        void onLoad(com.dorvanor.sdk.interaction.InteractionAd ad);
    }

    /** Banner广告回调 */
    interface BannerCallback {
        void onError(int code, String message);
        void onLoad(com.dorvanor.sdk.banner.BannerAd ad);
    }

    /** 全屏视频广告回调 */
    interface FullVideoCallback {
        void onError(int code, String message);
        void onLoad(com.dorvanor.sdk.fullvideo.FullVideoAd ad);
    }

    /** 原生广告列表回调 */
    interface NativeListCallback {
        void onError(int code, String message);
        /**
         * loadNativeList delivers its NativeListAd batch here as one List.
         */
        void onLoad(List<com.dorvanor.sdk.nativelist.NativeListAd> ads);
    }

    /** 内容广告回调 */
    interface ContentCallback {
        void onError(int code, String message);
        void onLoad(com.dorvanor.sdk.content.ContentAd ad);
    }

}
