package com.elvedex.common;

import android.content.Context;
import android.widget.Toast;

import com.elvedex.common.base.BaseApplication;

import cn.norbelix.module.bugly.common.ToastUtils;

/** Short toasts from any thread, through the one reused Toast of bugly's ToastUtils. */
public class ToastCompat {
    public static void show(Context context, CharSequence text, int duration) {
        ToastUtils.showToastText(context, text, duration);
    }

    public static void show(CharSequence text) {
        show(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    /** For services and receivers, which have no window: the application context shows it. */
    public static void showInService(CharSequence text) {
        show(text);
    }
}
