/*
 * Base for the home-screen widget renderers. showData drops calls without a context and otherwise
 * delegates to the subclass's setData. The protected helpers give subclasses icon IDs, text and
 * click PendingIntents. The icon and text helpers delegate to RemoteViewHelper or to WeatherUtil
 * and IconUtil. Those that catch exceptions fall back to a cloudy icon or an empty string. The
 * intent helpers open the app, the alarm clock or a calendar, or send a refresh broadcast to
 * WidgetReceiver.
 */
package com.beltero.mainsdk.widgets.remoteviews;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.activitys.SplashActivity;
import com.beltero.mainsdk.utils.IconUtil;
import com.beltero.mainsdk.utils.WeatherUtil;
import com.beltero.mainsdk.widgets.helper.RemoteViewHelper;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;
import com.beltero.mainsdk.widgets.receivers.WidgetReceiver;
import com.qt.common.utils.AppUtils;

import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseRemote {
    /**
     * Action set on the refresh broadcast built by getPendingRefresh.
     */
    public static final String WIDGET_REFRESH_ACTION="widget_refresh_action";

    static Logger  logger=LoggerFactory.getLogger("BaseRemote");

    /**
     * 填充控件数据
     * */
    protected abstract void setData(Context contex, Weather weather, SelectedCityEntity city1, boolean isMatchCity, int[] widgetIds);

    public void  showData(Context contex, Weather weather, SelectedCityEntity city1, boolean isMatchCity ){
        // Passes null widget IDs; the subclass setData decides which widgets to update.
        showData(contex,weather,city1,isMatchCity,null);
    }
    public void  showData(Context contex, Weather weather, SelectedCityEntity city1, boolean isMatchCity,int[] widgetIds ){
        // Without a context neither the widget manager nor resources can be reached, so the call
        // is dropped silently.
        if (contex==null) {
            return;
        }
        setData(contex,weather,city1,isMatchCity,widgetIds);

    }

    /**
     * Maps the realtime skycon to a widget icon name, then to a drawable ID. The cloudy 1x1
     * drawable is returned both when the name has no drawable (the default passed to IconUtil) and
     * on any exception, such as a null weather or realtime.
     */
    protected int getIconResId(Weather weather){
        try {
            String skycon = weather.getRealtime().getSkycon();
            String icon = WeatherUtil.create().getWidget11Icon(skycon);
            int drawId = IconUtil.create().getDrawableId(icon, R.drawable.appwidget_weather_bg_cloudy_1x1);
            return drawId;
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.appwidget_weather_bg_cloudy_1x1;
        }
    }

    protected int getRealTimeResId(Weather weather){
        return RemoteViewHelper.getRealTimeResId(weather);
    }

    protected int getNavWeaIcon(){
        return R.mipmap.weather_icon_blue_big_null;
    }

    protected CharSequence getRealTimeTemp(Weather weather){
        return RemoteViewHelper.getRealTimeTemp(weather);
    }

    protected CharSequence getTempDay(Weather weather){
        return RemoteViewHelper.getTempDay(weather);
    }

    /**
     * Looks up the display text for the realtime skycon; any failure, including a null weather,
     * gives "".
     */
    protected CharSequence getRealTimeWea(Weather weather){
        try {
            String wea = WeatherUtil.create().getRealTimeWeather(weather.getRealtime().getSkycon());
            return wea;
        } catch (Exception e) {
            e.printStackTrace();
            return  "";
        }
    }

    /**
     * Performs the same lookup on the realtime skycon as getRealTimeWea, so both return equal text
     * for the same weather.
     */
    protected CharSequence getWeaDay(Weather weather){
        try {
            String wea = WeatherUtil.create().getRealTimeWeather(weather.getRealtime().getSkycon());
            return wea;
        } catch (Exception e) {
            e.printStackTrace();
            return  "";
        }
    }

    protected   PendingIntent getClockPendingIntent(final Context contex) {
        // Uses the standard AlarmClock show-alarms action, resolved by whatever clock app handles
        // it.
        Intent contentIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(contex, 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Picks the first calendar that can be opened, in order: the launch intent of a specific
     * calendar package, if it is installed; the explicit com.android.calendar LaunchActivity, if
     * any activity resolves it; the launch intent of a second named package; an ACTION_VIEW on
     * CalendarContract time/<now millis>, if something handles it; and finally SplashActivity.
     */
    protected PendingIntent getCalendarPendingIntent(final Context contex){
        Intent contentIntent = null;
        PackageManager packageManager=contex.getPackageManager();
        if (AppUtils.isAppInstalled(contex,"com.teldalin.hycalendar")){
            contentIntent=packageManager.getLaunchIntentForPackage("com.teldalin.hycalendar");
        }else{
            ComponentName google = new ComponentName("com.android.calendar",
                    "com.android.calendar.LaunchActivity");
            contentIntent=new Intent();
            contentIntent.setComponent(google);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                    contentIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (!AppHelper.checkCollection(resolveInfoList)) {
                contentIntent=packageManager.getLaunchIntentForPackage("com.bbk.calendar");
                if (contentIntent==null){
                    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    builder.appendPath("time");
                    ContentUris.appendId(builder, System.currentTimeMillis());
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setData(builder.build());
                    List<ResolveInfo> infos=packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
                    if (AppHelper.checkCollection(infos)){
                        contentIntent=intent;
                    }else{
                        contentIntent= new Intent(contex, SplashActivity.class);
                    }
                }
            }
        }

        PendingIntent pendingIntent = null;
        // NEW_TASK is needed because the PendingIntent is started from outside any activity task;
        // request code 0 with FLAG_UPDATE_CURRENT reuses and updates one PendingIntent per
        // distinct intent.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingIntent = PendingIntent.getActivity(contex, 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    protected PendingIntent getMainPendingIntent(final Context contex,String cityId){
        // Opens SplashActivity with extras "city" (the key passed in, possibly "") and "action" =
        // "action_widget". The request code is random in 0 to 99; with FLAG_UPDATE_CURRENT, a call
        // that draws the same code updates that PendingIntent's extras.
        Intent contentIntent = new Intent(contex, SplashActivity.class);
        contentIntent.setPackage(AppHelper.getPackageName(contex));
        contentIntent.putExtra("city", cityId);
        contentIntent.putExtra("action","action_widget");
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(contex, new Random().nextInt(100), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected CharSequence getNavCityName(){
        // Shows a fixed add-city label when no widget city is chosen, otherwise that city's short
        // name.
        String cityname="添加城市";
        if (WidgetHelper.getWidgetCity()!=null) {
            cityname = WidgetHelper.getWidgetCity().getShortname();
        }
        return cityname;
    }


    protected PendingIntent getPendingRefresh(final Context context) {
        // An explicit broadcast to WidgetReceiver with the refresh action. The fixed request code
        // 0 and FLAG_UPDATE_CURRENT mean every widget shares one refresh PendingIntent.
        Intent intent = new Intent(context, WidgetReceiver.class);
        intent.setPackage( AppHelper.getPackageName(context));
        intent.setAction(WIDGET_REFRESH_ACTION);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
