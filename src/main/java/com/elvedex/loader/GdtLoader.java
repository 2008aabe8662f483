// Stand-in for the GDT (Tencent) feed ad loader: the GDT stand-in serves no feed ads, so every request answers no fill.
package com.elvedex.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.elvedex.AdUtils;
import com.elvedex.views.ADGroup;

public class GdtLoader {
    private static final String PLATFORM_NAME = "tencent";

    public static GdtLoader newInstance(boolean downloadDialog) {
        return new GdtLoader();
    }

    public void load(String adId, ADGroup adGroup, int width, int height, Activity activity) {
        AdUtils.reportQqRequest(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            AdUtils.reportQqError(adId);
            if (adGroup != null)
                adGroup.onAdFail(PLATFORM_NAME);
        });
    }
}
