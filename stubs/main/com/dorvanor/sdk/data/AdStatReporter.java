// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): impression and click reports; nothing is sent.
package com.dorvanor.sdk.data;

import android.content.Context;

import com.dorvanor.sdk.utils.ScreenClickTracker;

import java.util.List;

public class AdStatReporter {
    private static final AdStatReporter INSTANCE = new AdStatReporter();

    public static AdStatReporter getInstance() {
        return INSTANCE;
    }

    public void reportImpression(Context context, List<String> urls) {
    }

    public void reportClick(Context context, List<String> urls, ScreenClickTracker.ClickInfo clickInfo) {
    }
}
