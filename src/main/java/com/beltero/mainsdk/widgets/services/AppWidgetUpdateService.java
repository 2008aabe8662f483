/*
 * Runs a single widget refresh as a short-lived service. onStartCommand reads the widget city and,
 * when a spinner is requested, first redraws the widgets from cache with the spinner on. It then
 * either requests a location fix or goes straight to fetching weather. The fetch result is posted
 * through mHandler, drawn without the spinner, and the service stops itself. A 15-second timeout
 * on the same Handler redraws from cache and stops the service, and onDestroy removes it. On
 * Android O and later the service runs in the foreground and must post a notification, which
 * createNotificationChannel does.
 */
package com.beltero.mainsdk.widgets.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.AppConfig;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.location.BaseLocationService;
import com.elvedex.location.HyLocation;
import com.elvedex.location.HyLocationService;
import com.elvedex.models.WhiteWeatherModel;
import com.beltero.mainsdk.utils.PushUtil;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;
import com.beltero.mainsdk.widgets.notification.NotificationUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppWidgetUpdateService extends Service {
    static Logger logger = LoggerFactory.getLogger("AppWidgetUpdateNormalService");

    /**
     * Intent extra key that startWidgetService writes and onStartCommand reads.
     */
    private static final String SHOW_ANIMATION = "show_animation";
    /**
     * True while the current refresh shows the spinner. It decides whether result toasts appear,
     * and it is cleared when a result is handled or the timeout fires.
     */
    boolean mShowAnimation = false;

    public AppWidgetUpdateService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Each new start drops callbacks queued by an earlier start, such as its 15-second
            // timeout, and creates a fresh Handler on the calling thread, which for a Service is
            // the main thread.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = new Handler();
            // After startForegroundService, the service has to call startForeground soon, which
            // createNotificationChannel does. A failure there is caught so the refresh still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    createNotificationChannel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // a restarted service may be handed a null intent
            mShowAnimation = intent != null && intent.getBooleanExtra(SHOW_ANIMATION, false);
            logger.info("启动");
            final SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
            if (cityEntity != null) {
                // The cache is drawn only when a spinner was requested, so the widgets keep the
                // old values while the refresh runs.
                Weather cache = Global.create().getCacheWeather(cityEntity);

                //开转
                if (mShowAnimation) {
                    logger.info("Widget开始转圈");
                    updateWidget(cityEntity, cache, true);
                }

                // A location-based city needs a fix before fetching, while a fixed city fetches at
                // once.
                if (cityEntity.getIsLocation()) {
                    logger.info("Widget发起定位");
                    //需要定位
                    requestLocation();
                } else {
                    logger.info("不定位");
                    loadWeather(cityEntity);
                }
            } else {
                // With no city there is nothing to fetch, so every widget shows the placeholder
                // and the service stops right away.
                logger.info("城市异常，直接显示nav");
                updateNavWidget();
                stopSelf();
            }

            // Fallback after 15 seconds: clears the spinner flag, redraws from cache without the
            // spinner, or shows the placeholder when there is no cache or no city, then stops the
            // service.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mShowAnimation = false;
                    if(cityEntity!=null) {
                        Weather cache = Global.create().getCacheWeather(cityEntity);
                        logger.info("定时 没有新数据范围  widget强制刷缓存");
                        if (cache != null) {
                            updateWidget(cityEntity, cache, false);
                        } else {
                            updateNavWidget();
                        }
                    }else{
                        updateNavWidget();
                    }
                    logger.info("定时 widget强制关闭");
                    stopSelf();
                }
            }, 15 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Creates the notification channel, chooses a channel name, small icon and title from the
     * AppConfig checks, and calls startForeground. Each chain takes the first check that is true,
     * in the order shown, and keeps its initial default when none match. For example, with only
     * isAppZAO true, all three values come from the fourth branch.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        //创建一个channelId
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(BaseApplication.getInstance());
        String channelName = "全国实时Widget";
        if (AppConfig.isAppSS()) {
            channelName = "全国实时Widget";

        } else if (AppConfig.isAppHy()) {
            channelName = "海燕Widget";
        } else if (AppConfig.isAppSSYB()) {
            channelName = "全国实时Widget";
        } else if (AppConfig.isAppZAO()) {
            channelName = "早知道Widget";
        } else if (AppConfig.isAppZhun()) {
            channelName = "非常准Widget";
        }

        // The same channel id is set on the notification below; on O and later a notification must
        // name an existing channel.
        NotificationUtil.createNotificationChannel(notificationManager, "weather_noti_channel_id", channelName);

        int smallIcon = R.drawable.small_ss;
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
        }

        String title = "全国实时天气";
        if (AppConfig.isAppSS()) {
            title = "全国实时天气";
        } else if (AppConfig.isAppHy()) {
            title = "海燕天气";
        } else if (AppConfig.isAppSSYB()) {
            title = "全国实时天气预报";
        } else if (AppConfig.isAppZAO()) {
            title = "天气早知道";
        } else if (AppConfig.isAppZhun()) {
            title = "天气非常准";
        }
        Notification notication = new Notification.Builder(AppWidgetUpdateService.this)
                .setContentTitle(title)
                .setContentText("正在为您更新最新的天气情况")
                .setSmallIcon(smallIcon)
                .setChannelId("weather_noti_channel_id")
                .build();
        startForeground(1, notication);
    }

    private void updateNavWidget() {
        WidgetHelper.updateAllNavWidget(this);
    }

    private void updateWidget(SelectedCityEntity cityEntity, Weather weather, boolean showLoading) {
        WidgetHelper.updateAllWidget(this, cityEntity, weather, showLoading);
    }

    /**
     * Created on each start in onStartCommand and set to null in onDestroy. Fetch callbacks check
     * it to tell whether the service is still alive.
     */
    Handler mHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.info("AppWidgetUpdateNormalService onDestory");
        // Clearing the queue keeps the timeout and any posted fetch result from redrawing widgets
        // or calling stopSelf after the service is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    /**
     * 开启定位
     */
    private void requestLocation() {
        // Every outcome ends in either loadWeather or stopSelf. After locating, the widget city is
        // read again from WidgetHelper rather than reusing the one read in onStartCommand.
        HyLocationService.getInstance().specialRequest(false, new BaseLocationService.Callback() {
            @Override
            public void onLocation(HyLocation location) {
                // A fix counts only when it carries a city id. In that case the push tags are
                // reset before fetching.
                if (location != null && location.getCityId() != null) {
                    PushUtil.reSetPushTag();

                    SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
                    logger.info("定位成功");
                    if (cityEntity != null) {
                        loadWeather(cityEntity);
                        return;
                    }
                } else {
                    logger.info("定位失败1");
                    SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
                    if (cityEntity != null) {
                        loadWeather(cityEntity);
                        return;
                    }
                }
                //关闭service
                stopSelf();
            }

            @Override
            public void onError(String error) {
                // A location error still fetches weather when a stored city exists.
                SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
                if (cityEntity != null) {
                    logger.info("定位失败2");
                    loadWeather(cityEntity);
                    return;
                }
                //关闭service
                stopSelf();
            }
        });
    }

    /**
     * Fetches weather for the city and finishes the refresh. Results are posted to mHandler so the
     * widget update, notification and toast run on the Handler's thread. Every path clears the
     * spinner flag and stops the service.
     */
    private void loadWeather(final SelectedCityEntity cityEntity) {

        logger.info("开始刷新天气");
        WhiteWeatherModel.create(new WhiteWeatherModel.CallBack() {
            @Override
            public void onSuccess(final Weather wea) {
                logger.info("onSuccess");

                // A null mHandler means onDestroy has already run, so the result is dropped and
                // the service is simply stopped.
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A success callback without weather falls back to the cache, like
                            // onFail. Only a refresh started with the spinner shows a toast.
                            if (wea != null) {
                                logger.info("更新数据页面");
                                updateWidget(cityEntity, wea, false);
                                NotificationUtil.showNotification(AppWidgetUpdateService.this, wea);
                                if (mShowAnimation) {
                                    ToastCompat.showInService("天气已更新");
                                }
                            } else {
                                logger.info("刷新失败1");
                                //调接口失败 显示缓存
                                updateWidget(cityEntity, Global.create().getCacheWeather(cityEntity), false);
                                if (mShowAnimation) {
                                    ToastCompat.showInService("刷新失败，请检查网络状况");
                                }
                            }
                            mShowAnimation = false;
                            stopSelf();
                        }
                    });
                } else {
                    mShowAnimation = false;
                    stopSelf();
                }

            }

            @Override
            public void onFail() {
                logger.info("onFail，mHandler:{},ani&toast:{}", mHandler, mShowAnimation);
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateWidget(cityEntity, Global.create().getCacheWeather(cityEntity), false);
                            if (mShowAnimation) {
                                ToastCompat.showInService("刷新失败，请检查网络状况");
                            }
                            mShowAnimation = false;
                            stopSelf();
                        }
                    });
                } else {
                    mShowAnimation = false;
                    stopSelf();
                }
            }
        }).getWhiteWeather(cityEntity);
    }

    /**
     * A refresh with no spinner, as the app and the provider start it.
     */
    public static void startWidgetService(Context context) {
        // Delegates with false, so the widgets are not redrawn with the spinner and no result
        // toast appears.
        startWidgetService(context, false);
    }

    /**
     * A null context is logged and ignored. Otherwise the flag travels as an intent extra, and the
     * service starts in the foreground on O and later, where onStartCommand then posts the
     * required notification.
     */
    public static void startWidgetService(Context context, boolean show) {
        if (context == null) {
            logger.info("context is null cannot startService");
            return;
        }
        Intent intent = new Intent(context, AppWidgetUpdateService.class);
        intent.putExtra(SHOW_ANIMATION, show);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logger.info("startForegroundService  AppWidgetUpdateService showAnimation:{}", show);
            context.startForegroundService(intent);
        } else {
            logger.info("startService  AppWidgetUpdateService showAnimation:{}", show);
            context.startService(intent);
        }
    }
}
