/*
 * Builds the custom RemoteViews for the app's weather notification from a Weather response and the
 * city chosen for the widgets. getRemoteView loads the notification layout first. When no weather
 * is passed, it falls back to the cached weather for that city. It returns the bare, unfilled
 * layout when there is no city or still no weather. Otherwise it fills the icon, temperature,
 * condition text, AQI badge, a per-app logo, the publish time and the city name.
 * getExpandedRemoteView returns the same content for the big view.
 */
package com.beltero.mainsdk.widgets.notification;

import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.AppConfig;
import com.elvedex.common.Constants;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.constant.AqiLevels;
import com.beltero.mainsdk.widgets.helper.RemoteViewHelper;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;

import java.text.SimpleDateFormat;

public class NotificationRemoteviews {


    public static RemoteViews getRemoteView(Weather weather)
    {

        RemoteViews contentRemoteViews = new RemoteViews(
                AppHelper.getPackageName(BaseApplication.getInstance()), R.layout.notification_weather
        );
        SelectedCityEntity entity=WidgetHelper.getWidgetCity();
        // With no widget city there is nothing to load or label, so the empty layout is returned;
        // NotificationUtil still posts it.
        if (entity==null){
            return contentRemoteViews;
        }
        // A null argument asks for the cached weather of the widget city;
        // NotificationUtil.showNotification(context) passes null and so always takes this path.
        if (weather==null) {
            weather = Global.create().getCacheWeather(entity);
        }

        if (weather==null) {
            return contentRemoteViews;
        }
        int iconId= RemoteViewHelper.getRealTimeResId(weather);
        contentRemoteViews.setImageViewResource(R.id.iv_resident_weather,iconId);


        contentRemoteViews.setTextViewText(R.id.tv_resident_weather_temp, RemoteViewHelper.getRealTimeTempInt(weather));
        contentRemoteViews.setTextViewText(R.id.tv_resident_temp_range, RemoteViewHelper.getTempDayNotifition(weather));

        String realTimeWea=RemoteViewHelper.getRealTimeWea(weather);
        String weaDay=RemoteViewHelper.getWeaDay(weather);
        // When the current condition equals the day condition (say both are the same text), the
        // range field is hidden so the text is not shown twice. An empty current condition never
        // matches and falls to the else branch, where both fields stay visible.
        if(!TextUtils.isEmpty(realTimeWea)&&realTimeWea.equals(weaDay)){
            contentRemoteViews.setTextViewText(R.id.tv_resident_weather_cond, realTimeWea);
            contentRemoteViews.setTextViewText(R.id.tv_wea_range, weaDay);
            contentRemoteViews.setViewVisibility(R.id.tv_resident_weather_cond, View.VISIBLE);
            contentRemoteViews.setViewVisibility(R.id.tv_wea_range, View.GONE);
        }else{
            contentRemoteViews.setTextViewText(R.id.tv_resident_weather_cond, realTimeWea);
            contentRemoteViews.setTextViewText(R.id.tv_wea_range, weaDay);
            contentRemoteViews.setViewVisibility(R.id.tv_resident_weather_cond, View.VISIBLE);
            contentRemoteViews.setViewVisibility(R.id.tv_wea_range, View.VISIBLE);
        }


        // The AQI string is parsed with a default of 0, so a missing or non-numeric value gives
        // the level for 0. This method has no catch of its own; NotificationUtil catches any
        // Throwable around it.
        int aqi = ConvertUtil.String2Int(weather.getRealtime().getAirQuality().getAqi().getChn(), 0);

        int aqiLevel = AqiLevels.getAqiLevel(aqi);
        int aqiBackground = AqiLevels.getShapeByAqi(aqiLevel);
        // RemoteViews has no dedicated background setter, so setBackgroundResource is called by
        // name through setInt with the level's shape drawable.
        contentRemoteViews.setInt(R.id.tv_resident_aqi,"setBackgroundResource",aqiBackground);

        int appLogoInt;
        // The app checks run in order and the first match wins; a build that matches none gets
        // rt_icon, the same as the first case.
        if (AppConfig.isAppSS()) {
            appLogoInt = R.drawable.rt_icon;
        } else if (AppConfig.isAppHy()) {
            appLogoInt = R.drawable.hy_launcher;
        } else if (AppConfig.isAppSSYB()) {
            appLogoInt = R.drawable.ssyb_icon;
        }else if (AppConfig.isAppZAO()) {
            appLogoInt =R.drawable.zao_icon;
        }else if (AppConfig.isAppZhun()) {
            appLogoInt =R.mipmap.zhun_icon;
        } else {
            appLogoInt = R.drawable.rt_icon;
        }
        contentRemoteViews.setInt(R.id.iv_resident_logo,"setImageResource",appLogoInt);

        String aqiSting = AqiLevels.getDescription(aqi,false);
        contentRemoteViews.setTextViewText(R.id.tv_resident_aqi,aqiSting);
        SimpleDateFormat sdf = UTCUtil.createSdf("HH:mm");
        // The publish time is the server time formatted as HH:mm by the formatter from UTCUtil,
        // followed by a fixed suffix.
        String timeString = sdf.format(Constants.getServerTime());
        contentRemoteViews.setTextViewText(R.id.tv_resident_desc, timeString + "发布");
        contentRemoteViews.setTextViewText(R.id.tv_resident_city, entity.getShortAddress());
        // The location marker is visible only for the automatically located city.
        if (entity.getIsLocation()){
            contentRemoteViews.setViewVisibility(R.id.iv_resident_location,View.VISIBLE);
        }else{
            contentRemoteViews.setViewVisibility(R.id.iv_resident_location,View.GONE);
        }


        return contentRemoteViews;
    }

    /**
     * Delegates to getRemoteView, so the collapsed and expanded layouts carry identical content,
     * each built separately.
     */
    public static RemoteViews getExpandedRemoteView(Weather weather)
    {
         return getRemoteView(weather);

    }
}
