package com.beltero.mainsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltero.mainsdk.widgets.services.AppWidgetUpdateService;

/**
 * The hourly alarm of the resident notification: fetches fresh weather for it and the widgets.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetUpdateService.startWidgetService(context);
    }
}
