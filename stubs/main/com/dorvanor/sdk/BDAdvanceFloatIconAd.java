// Stand-in for the bxm ad SDK (com.dorvanor): the float icon ad; every load answers onAdFailed (no fill) on the main looper.
package com.dorvanor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BDAdvanceFloatIconAd extends BDAdvanceBaseAppNative {
    private BDAdvanceFloatIconListener listener;
    private BDAppNativeOnClickListener clickListener;

    public BDAdvanceFloatIconAd(Activity activity, FrameLayout container, String adId) {
    }

    public void setBdAdvanceFloatIconListener(BDAdvanceFloatIconListener listener) {
        this.listener = listener;
    }

    public void setBdAppNativeOnClickListener(BDAppNativeOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed();
        });
    }
}
