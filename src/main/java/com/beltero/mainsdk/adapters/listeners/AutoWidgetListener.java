/*
 * On click, tries to pin the widget through WidgetHelper on Android 8.0 and later, where launcher
 * pin requests exist. If that returns false, or on older versions, it opens WidgetHelperActivity.
 */
package com.beltero.mainsdk.adapters.listeners;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.beltero.mainsdk.activitys.WidgetHelperActivity;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;

public class AutoWidgetListener implements View.OnClickListener {
    Activity activity;
    public AutoWidgetListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean results = WidgetHelper.autoAddWidget(activity);
            if(results) {
                return;
            }
        }
        WidgetHelperActivity.start(activity);
    }
}
