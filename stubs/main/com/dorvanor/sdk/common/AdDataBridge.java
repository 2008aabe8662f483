// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): hands an ad and its listeners to the SDK's screens; with none handed, an empty ad.
package com.dorvanor.sdk.common;

import com.dorvanor.sdk.data.AdInfo;
import com.dorvanor.sdk.download.DownloadListener;

import nativead.NativeAd;
import videoad.VideoAd;

public class AdDataBridge {
    private static final AdDataBridge INSTANCE = new AdDataBridge();
    private AdInfo adInfo;
    private NativeAd.InteractionListener nativeAdListener;
    private VideoAd.InteractionListener videoAdListener;
    private DownloadListener downloadListener;

    public static AdDataBridge getInstance() {
        return INSTANCE;
    }

    public void set(AdInfo adInfo, NativeAd.InteractionListener nativeAdListener, VideoAd.InteractionListener videoAdListener, DownloadListener downloadListener) {
        this.adInfo = adInfo;
        this.nativeAdListener = nativeAdListener;
        this.videoAdListener = videoAdListener;
        this.downloadListener = downloadListener;
    }

    public AdInfo getAdInfo() {
        return adInfo != null ? adInfo : new AdInfo();
    }

    public NativeAd.InteractionListener getNativeAdListener() {
        return nativeAdListener;
    }

    public VideoAd.InteractionListener getVideoAdListener() {
        return videoAdListener;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void clear() {
        set(null, null, null, null);
    }
}
