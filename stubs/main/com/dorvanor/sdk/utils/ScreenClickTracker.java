// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): where the user touched an ad view last.
package com.dorvanor.sdk.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class ScreenClickTracker {
    private static final ScreenClickTracker INSTANCE = new ScreenClickTracker();

    public static class ClickInfo {
        public float downX, downY, upX, upY;
    }

    public static ScreenClickTracker getInstance() {
        return INSTANCE;
    }

    @SuppressLint("ClickableViewAccessibility")
    public ClickInfo track(View view) {
        ClickInfo info = new ClickInfo();
        view.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                info.downX = e.getX();
                info.downY = e.getY();
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                info.upX = e.getX();
                info.upY = e.getY();
            }
            return false;
        });
        return info;
    }
}
