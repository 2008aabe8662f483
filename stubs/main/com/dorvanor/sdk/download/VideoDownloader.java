// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): an ad's app download; nothing is downloaded, every start ends in onError.
package com.dorvanor.sdk.download;

import android.content.Context;

import com.dorvanor.sdk.data.AdInfo;

public class VideoDownloader {
    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start(Context context, AdInfo adInfo) {
        if (listener != null) listener.onError(adInfo == null ? null : adInfo.getLandingUrl());
    }

    public void cancel() {
    }

    public void release(Context context) {
        listener = null;
    }
}
