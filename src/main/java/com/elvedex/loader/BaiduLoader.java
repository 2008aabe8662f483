// Stand-in for the Baidu feed ad loader: no Baidu ad SDK is served, so every request answers no fill.
package com.elvedex.loader;

import android.os.Handler;
import android.os.Looper;

import com.elvedex.AdUtils;
import com.elvedex.views.ADGroup;

public class BaiduLoader {
    private static final String PLATFORM_NAME = "baidu";

    public static BaiduLoader newInstance(boolean downloadDialog) {
        return new BaiduLoader();
    }

    public void load(String adId, ADGroup adGroup, AdCallback adCallback, int width, int height) {
        AdUtils.reportBaiduRequest(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdUtils.reportBaiduError(adId);
            if (adGroup != null)
                adGroup.onAdFail(PLATFORM_NAME);
            if (adCallback != null)
                adCallback.onFail(PLATFORM_NAME);
        });
    }
}
