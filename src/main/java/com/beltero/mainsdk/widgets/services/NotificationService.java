package com.beltero.mainsdk.widgets.services;

import android.content.Context;

import com.beltero.mainsdk.widgets.notification.NotificationAlarm;

/**
 * Keeps the resident notification going: sets its hourly alarm and refreshes the weather, which
 * posts the notification and redraws the widgets.
 */
public class NotificationService {

    public static void startNotificationService(Context context) {
        NotificationAlarm.startAlarm(context);
        AppWidgetUpdateService.startWidgetService(context);
    }
}
