/*
 * Posts, refreshes and removes the resident weather notification, and handles the permission and
 * settings steps around it. A stored boolean "weather_notification_open" is the app-level switch:
 * the enable paths set it and call refreshNotification, which goes through showNotification.
 * showNotification stops when no cities are saved, cancels the notification and the hourly alarm
 * when the switch is off, and otherwise creates the low-importance channel and posts a custom-view
 * notification. Because NOTIFICATION_ID is fixed, each post replaces the previous one instead of
 * stacking.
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

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.elvedex.common.AppConfig;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.utils.AppUtils;
import com.beltero.mainsdk.activitys.SplashActivity;
import com.beltero.mainsdk.dialogs.NotificationDialog;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resources.R;

/**
 * 描述：通知工具类
 */
public class WeatherNotificationUtil {
    /**
     * 渠道ID
     */
    public static final String CHANNEL_ID = "weather_noti_channel_id";
    /**
     * 通知ID
     */
    public static final int NOTIFICATION_ID = 102;
    /**
     * 已文件记录显示过对话框，避免因通知被禁用显示多次对话框
     */
    public static final String HAS_SHOW_DIALOG_KEY = "has_show_notification_dialog";

    /**
     * Stores true for "weather_notification_open" and refreshes; with that value showNotification
     * posts the notification.
     */
    public static void enableWeatherNotification(Context context) {
        // The flag is written before the refresh because showNotification reads it and would
        // cancel instead of post without it.
        SaveData.putBoolean("weather_notification_open", true);
        refreshNotification(context);
    }


    static Logger LOGGER = LoggerFactory.getLogger("NotificationUtil");

    public static void createChannel(NotificationManagerCompat manager, String channelId, String name) {
        // Channels exist only from API 26; below that nothing is created here, and the builder's
        // channel ID is ignored.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelNameDefault = "全国实时天气";
            if (AppConfig.isAppSS()) {
                channelNameDefault = "全国实时天气";
            } else if (AppConfig.isAppHy()) {
                channelNameDefault = "海燕天气";
            } else {
                if (AppConfig.isAppSSYB()) {
                    channelNameDefault = "全国实时天气预报";
                } else if (AppConfig.isAppZAO()) {
                    channelNameDefault = "天气早知道";
                } else if (AppConfig.isAppZhun()) {
                    channelNameDefault = "天气非常准";
                }
            }
            // A null or empty name, which showNotification passes, is replaced by the flavour
            // default chosen above; a flavour matching no check keeps the first default.
            if (TextUtils.isEmpty(name)) name = channelNameDefault;
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
            // IMPORTANCE_LOW with a null sound keeps frequent refreshes silent; once a channel
            // exists the system keeps its user-visible settings, so later edits here do not reach
            // it.
            channel.setSound(null, null);
            channel.setDescription("正在为您更新天气情况");
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 点击通知打开启动页，并带上当前城市
     *
     * @return
     */
    private static PendingIntent createContentIntent() {
        City2 currentCity = WidgetHelper.getCurrentCity();
        String cityName = "";
        if (currentCity != null) {
            cityName = currentCity.getCityId();
        }
        Intent intent = new Intent(AppContext.getContext(), SplashActivity.class);
        intent.setPackage(AppUtils.getPackageName(AppContext.getContext()));
        intent.putExtra("city", cityName);
        intent.putExtra("action", "action_notification");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is random in 0..99; with FLAG_UPDATE_CURRENT a code already in use has
        // its extras replaced, while a new code yields a separate PendingIntent.
        return PendingIntent.getActivity(AppContext.getContext(), new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    public static boolean isWeatherNotificationOpen(Context context) {
        return SaveData.getBoolean("weather_notification_open", false);
    }

    public static boolean shouldShowPermissionPrompt(Context context) {
        boolean enabled = isNotificationEnabled(context);
        boolean configOpen = isWeatherNotificationOpen(context);
        boolean showedDialog = SaveData.getBoolean(HAS_SHOW_DIALOG_KEY, false);
        boolean containsGps = AppUtils.isPromptAllowed();
        // The prompt is wanted only when all four hold: system notifications off, weather switch
        // off, dialog never shown, and AppUtils.isPromptAllowed(); e.g. notifications allowed at
        // system level makes it false whatever the rest are.
        return !enabled && !configOpen && !showedDialog && containsGps;
    }

    public static void enableNotifications(FragmentActivity activity) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
        // While the system blocks notifications, only the dialog is shown and the switch stays
        // unset, since showNotification would not post anyway.
        if (!manager.areNotificationsEnabled()) {
            NotificationDialog.show(activity.getSupportFragmentManager());
        } else {
            SaveData.putBoolean("weather_notification_open", true);
            refreshNotification(activity);
        }
    }

    public static void openNotificationSettings(Activity context) {
        try {
            // 跳转到应用的通知设置页面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", AppUtils.getPackageName(context));
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getPackageName(context));
            // Request code 1 lets the calling activity see the return in onActivityResult; any
            // failure to start, such as no matching settings screen, is printed and ignored.
            context.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshNotification(Context context) {
        // With null weather, the views load current data for the current city themselves.
        showNotification(context, null);
    }

    /**
     * 显示常驻天气通知；未开启天气通知时取消通知和定时刷新
     */
    public static void showNotification(Context context, WeatherResponse weather) {
        LOGGER.info("showNotification");
        // With no saved cities nothing changes, not even a cancel, so any existing notification
        // stays up.
        if (!AppUtils.isNotEmpty(CaiyunDataManager.getInstance().getCities())) {
            LOGGER.info("no Citys...");
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (!isWeatherNotificationOpen(context)) {
            LOGGER.info("cancel notification id={}", NOTIFICATION_ID);
            notificationManager.cancel(NOTIFICATION_ID);
            // The alarm is stopped together with the notification, so hourly broadcasts to
            // AlarmReceiver end while the switch is off.
            NotificationAlarm.cancelAlarm(context);
            return;
        }
        boolean isNotificationsEnabled = notificationManager.areNotificationsEnabled();
        try {
            if (isNotificationsEnabled) {
                String channelId = CHANNEL_ID;
                String name = null;
                // Creating a channel with an existing ID keeps its current settings, so this runs
                // on every refresh.
                createChannel(notificationManager, channelId, name);
                //常驻通知布局
                RemoteViews smallView = ResidentWeatherViews.buildResidentViews(weather);
                //展开后的布局
                RemoteViews bigView = ResidentWeatherViews.createViews(weather);
                // The small icon follows the same flavour order as the channel name and logo, and
                // defaults to the first flavour's icon.
                int smallIcon;
                //按渠道选择小图标
                if (AppConfig.isAppSS()) {
                    smallIcon = R.drawable.small_ss;
                } else if (AppConfig.isAppHy()) {
                    smallIcon = R.drawable.small_hy;
                } else if (AppConfig.isAppSSYB()) {
                    smallIcon = R.drawable.small_ssyb;
                } else if (AppConfig.isAppZAO()) {
                    smallIcon = R.drawable.small_zao;
                } else if (AppConfig.isAppZhun()) {
                    smallIcon = R.drawable.small_zhun;
                } else {
                    smallIcon = R.drawable.small_ss;
                }
                // Ongoing unless AppUtils.isNotificationDismissible() is true, so the user can
                // swipe it away only then; setOnlyAlertOnce stops each refresh under the same ID
                // from alerting again.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIcon)
                        .setAutoCancel(false)
                        .setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(!AppUtils.isNotificationDismissible())
                        .setOnlyAlertOnce(true)
                        .setCustomContentView(smallView)
                        .setCustomBigContentView(bigView)
                        .setContentIntent(createContentIntent());
                Notification notification = builder.build();
                notificationManager.notify(NOTIFICATION_ID, notification);
                LOGGER.info("showNotification NOTIFICATION_ID:{}", NOTIFICATION_ID);
            } else {
                LOGGER.info("isNotificationsEnabled ? " + isNotificationsEnabled);
            }
        } catch (Throwable throwable) {
            // Any error while building or posting, including one from building the views, is
            // printed and swallowed, so callers never see it.
            throwable.printStackTrace();
        }
    }


}
