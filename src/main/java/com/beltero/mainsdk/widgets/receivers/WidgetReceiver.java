package com.beltero.mainsdk.widgets.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltero.mainsdk.widgets.remoteviews.BaseRemote;
import com.beltero.mainsdk.widgets.services.AppWidgetUpdateService;

/**
 * Receives the widgets' refresh tap and refreshes them, spinner shown, through the update service.
 */
public class WidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseRemote.WIDGET_REFRESH_ACTION.equals(intent.getAction())) {
            AppWidgetUpdateService.startWidgetService(context, true);
        }
    }
}
