// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): opens an ad's app; downloads are never confirmed.
package com.dorvanor.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorvanor.sdk.data.AdInfo;

public class InteractiveAd {
    public interface InteractiveCallback {
        void onConfirm(int code);
    }

    public static void confirmDownload(Activity activity, AdInfo adInfo, InteractiveCallback callback) {
    }

    public static void openApp(Activity activity, AdInfo adInfo) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getAppLink())));
        } catch (Exception e) {
            AdLog.error(e);
        }
    }
}
