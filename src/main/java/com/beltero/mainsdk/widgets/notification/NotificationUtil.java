/*
 * Controls the app's single weather notification. A stored flag, "weather_notification_open",
 * records whether the user turned it on. showNotification reads that flag and the system
 * permission to decide whether to cancel, post or do nothing. Posting creates a low-importance
 * channel, builds both views through NotificationRemoteviews, picks a per-app small icon and
 * attaches a tap intent that opens SplashActivity for the widget city. openNotification and
 * closeNotification set the flag and rerun showNotification. Every post uses NOTIFICATION_ID, so
 * each one replaces the previous one.
 */
package com.beltero.mainsdk.widgets.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.AppConfig;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.activitys.SplashActivity;
import com.beltero.mainsdk.dialogs.NotificationDialog;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationUtil {
    static Logger logger = LoggerFactory.getLogger("NotificationUtil");

    /**
     * Channel used for every post; createNotificationChannel is called with this ID before each
     * notify.
     */
    public final static String CHANNEL_ID = "weather_noti_channel_id";

    /**
     * SaveData key recording that the notification dialog was already shown; here it is only read,
     * in needShowNotificationDialog.
     */
    public static final String NOTIFI_DIALOG="has_show_notification_dialog";

    /**
     * Fixed ID, so notify replaces the existing notification and cancel removes it.
     */
    public static  final int NOTIFICATION_ID=102;
    public static void showNotification(Context context, Weather weather) {
        logger.info("showNotification");

        // This check comes before the open-flag check, so with no saved cities an existing
        // notification is left untouched.
        if (!AppHelper.checkCollection(Global.create().getCitys())){
            logger.info("no Citys...");
            return;
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // When the user flag is off, the notification and the alarm kept by NotificationAlarm are
        // both cancelled.
        if (!isNotificationOpen(context)) {
            logger.info("cancel notification id={}",NOTIFICATION_ID);
            notificationManagerCompat.cancel(NOTIFICATION_ID);
            NotificationAlarm.cancelAlarm(context);
            return;
        }
        // The flag can be on while the system permission is off; in that case nothing is posted
        // and the flag is kept.
        boolean isNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        try {
            if (isNotificationsEnabled) {
                // On API 26 and later a notification posted to a channel that does not exist is
                // not shown, so the channel is created first; passing null selects the per-app
                // default name.
                createNotificationChannel(notificationManagerCompat, CHANNEL_ID, null);
                RemoteViews smallContentView = NotificationRemoteviews.getRemoteView(weather);
                RemoteViews bigContentView = NotificationRemoteviews.getExpandedRemoteView(weather);

                int smallIconInt;
                if (AppConfig.isAppSS()) {
                    smallIconInt = R.drawable.small_ss;
                } else if (AppConfig.isAppHy()) {
                    smallIconInt = R.drawable.small_hy;
                } else if (AppConfig.isAppSSYB()) {
                    smallIconInt = R.drawable.small_ssyb;
                }else if (AppConfig.isAppZAO()) {
                    smallIconInt =R.drawable.small_zao;
                }else if (AppConfig.isAppZhun()) {
                    smallIconInt =R.drawable.small_zhun;
                } else {
                    smallIconInt = R.drawable.small_ss;
                }


                Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(smallIconInt)
                        .setAutoCancel(false)
                        .setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(!AppHelper.isChannelHuaWei())
                        .setOnlyAlertOnce(true)
                        .setCustomContentView(smallContentView)
                        .setCustomBigContentView(bigContentView)
                        .setContentIntent(getPendingIntent())
                        .build();

                notificationManagerCompat.notify(NOTIFICATION_ID, notification);
                logger.info("showNotification NOTIFICATION_ID:{}" , NOTIFICATION_ID);
            } else {
                logger.info("isNotificationsEnabled ? false");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void showNotification(Context context) {
        showNotification(context,null);
    }

    /**
     * The tap opens SplashActivity with extras "city" (the widget city key, or "" when there is
     * none) and "action" = "action_notification". The request code is random in 0 to 99; with
     * FLAG_UPDATE_CURRENT, an existing PendingIntent for the same code and intent gets its extras
     * replaced.
     */
    private static PendingIntent getPendingIntent() {
        SelectedCityEntity entity = WidgetHelper.getWidgetCity();
        String cityId = entity == null ? "" : entity.genKey();
        Intent contentIntent = new Intent(BaseApplication.getInstance(), SplashActivity.class);
        contentIntent.setPackage(AppHelper.getPackageName(BaseApplication.getInstance()));
        contentIntent.putExtra("city", cityId);
        contentIntent.putExtra("action", "action_notification");
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(BaseApplication.getInstance(), new Random().nextInt(100), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Does nothing below API 26. A null or empty name is replaced by a per-app default, chosen in
     * the same order as the icons. Importance LOW with a null sound keeps updates silent. Calling
     * this again with an existing ID only updates the channel, so repeated calls are harmless.
     */
    public static void createNotificationChannel(NotificationManagerCompat notificationManagerCompat,String notifyId,String name){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(name)) {
                if (AppConfig.isAppSS()) {
                    name = "全国实时天气";
                } else if (AppConfig.isAppHy()) {
                    name = "海燕天气";
                } else if (AppConfig.isAppSSYB()) {
                    name = "全国实时天气预报";
                }else if (AppConfig.isAppZAO()) {
                    name ="天气早知道";
                }else if (AppConfig.isAppZhun()) {
                    name ="天气非常准";
                } else {
                    name = "全国实时天气";
                }

            }
            NotificationChannel notificationChannel = new NotificationChannel(notifyId, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.setDescription("正在为您更新天气情况");
            notificationManagerCompat.createNotificationChannel(notificationChannel);
        }
    }



    /**
     * 打开应用通知栏设置
     */
    public static void openNotificationSettingsForApp(Activity context) {
        try {
            // Both the "app_package"/"app_uid" extras and the Settings.EXTRA_APP_PACKAGE key are
            // set, so settings screens that read either form open this app's page. The request
            // code is 1. If no activity handles the intent, the exception is printed and nothing
            // opens.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

            intent.putExtra("app_package", AppHelper.getPackageName(context));
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            intent.putExtra("android.provider.extra.APP_PACKAGE", AppHelper.getPackageName(context));
            context.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openNotification(FragmentActivity activity) {
        // The flag is set only when the system permission is already on; otherwise the user is
        // shown NotificationDialog and the flag stays unchanged.
        boolean isNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!isNotificationsEnabled) {
            NotificationDialog.show(activity.getSupportFragmentManager());
        } else {
            SaveData.putBoolean("weather_notification_open", true);
            NotificationUtil.showNotification(activity);
        }
    }

    /**
     * Clears the flag, calls showNotification, and also cancels the notification and the alarm
     * directly, so they are removed even when there are no cities.
     */
    public static void closeNotification(Context context) {
        SaveData.putBoolean("weather_notification_open", false);
        NotificationUtil.showNotification(context);
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
        NotificationAlarm.cancelAlarm(context);
    }

    /**
     * The context is not read; the result comes only from SaveData, and it is false until
     * openNotification stores true.
     */
    public static boolean isNotificationOpen(Context context) {
        return  SaveData.getBoolean("weather_notification_open", false);
    }

    public static boolean isNotificationAllowed(Context context) {
        boolean isNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        return isNotificationsEnabled;
    }

    /**
     * Returns true only when all four hold: system permission off, user flag off, dialog not yet
     * shown, and installed for over 7 days. For example, a fresh install with notifications
     * blocked gets false until the 7 days pass.
     */
    public static boolean needShowNotificationDialog(Context context){
        boolean isNotificationsEnabled = isNotificationAllowed(context);
        boolean notificationOpen = isNotificationOpen(context);
        boolean hasShowDialog=SaveData.getBoolean(NOTIFI_DIALOG,false);
        boolean isInstallOver7Days=AppHelper.isInstallOver7Days();
        if (!isNotificationsEnabled && !notificationOpen && !hasShowDialog && isInstallOver7Days) {
            return  true;
        }else{
            return false;
        }
    }
}
