// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): the tracking points of a video ad.
package com.dorvanor.sdk.common;

import android.app.Activity;

import com.dorvanor.sdk.data.AdInfo;

public class AdVideoBuriedPoint {
    final AdInfo adInfo;

    public AdVideoBuriedPoint(Activity activity, AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
