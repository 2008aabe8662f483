/*
 * Shows messages through one shared Toast, so a new call changes the text of the toast in use
 * instead of stacking another. Both methods read and replace the same weak reference and create a
 * Toast only when none is still reachable. They post the setText, setDuration and show steps to
 * the main looper. A null context makes a call do nothing.
 */
package cn.norbelix.module.bugly.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtils {
    private static WeakReference<Toast> lastToast;

    public static void showToastRes(final Context context, final int resId, final int duration) {
        if(context==null){
            return;
        }
        final Toast toast;
        // A reused toast keeps the context it was first made with. The text or resId and the
        // duration passed in are applied in the posted task.
        if (lastToast != null && lastToast.get() != null) {
            toast = lastToast.get();
        } else {
            toast = Toast.makeText(context, resId, duration);
            lastToast = new WeakReference<Toast>(toast);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(resId);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    public static void showToastText(final Context context, final CharSequence text, final int duration) {
        if(context==null){
            return;
        }
        final Toast toast;
        if (lastToast != null && lastToast.get() != null) {
            toast = lastToast.get();
        } else {
            toast = Toast.makeText(context, text, duration);
            lastToast = new WeakReference<Toast>(toast);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(text);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

}
