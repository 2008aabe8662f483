package com.beltero.mainsdk.adapters.listeners;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.beltero.mainsdk.activitys.WidgetHelperActivity;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;

public class WidgetHelpClickListener implements View.OnClickListener {
    Activity activity;
    public WidgetHelpClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean results = WidgetHelper.requestPinWidget(activity);
            if(results) {
                return;
            }
        }
        WidgetHelperActivity.start(activity);
    }
}
