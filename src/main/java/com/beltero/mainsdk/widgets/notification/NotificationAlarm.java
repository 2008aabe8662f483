/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to AlarmReceiver about once an
 * hour. Both methods rebuild the same PendingIntent, an explicit AlarmReceiver intent with request
 * code 200, so startAlarm first clears any earlier schedule and cancelAlarm matches whatever
 * startAlarm set.
 */
package com.beltero.mainsdk.widgets.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elvedex.common.utils.AqiUtils;
import com.beltero.mainsdk.receivers.AlarmReceiver;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationAlarm {

    static Logger LOGGER = LoggerFactory.getLogger("Alarm");

    private static final long ONE_HOUR_MS = AlarmManager.INTERVAL_HOUR;

    public static void cancelAlarm(Context ctx) {
        Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
        AlarmManager alm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The request code and intent must match startAlarm exactly; otherwise cancel would target
        // a different PendingIntent and the alarm would keep running.
        PendingIntent sender = PendingIntent.getBroadcast(ctx, 200, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (sender != null && alm != null) {
            alm.cancel(sender);
        }
        LOGGER.info("cancelAlarm");
    }

    public static void startAlarm(Context context) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, 200, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (sender != null && alm != null) {
            alm.cancel(sender);
        }
        Calendar calendar = AqiUtils.getCalendar();
        // The first firing is one hour after the calendar from AqiUtils.getCalendar(), e.g. 14:20
        // gives 15:20, then about hourly, since inexact repeats may be shifted by the system.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        alm.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                ONE_HOUR_MS, sender);
        LOGGER.info("startAlarm");
    }

}
