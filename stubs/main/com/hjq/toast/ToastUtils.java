// Stand-in for hjq ToastUtils: shows real Android Toasts on the main thread; a new one replaces
// the one still showing.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Application sApplication;
    private static Toast sToast;
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init() has not been called");
        }
        Runnable showing = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(sApplication, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // Until setGravity is called this stub leaves the toast at Android's default position,
            // while hjq's default style centres it on the screen.
            if (sGravity != 0) {
                sToast.setGravity(sGravity, sXOffset, sYOffset);
            }
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showing);
        }
    }
}
