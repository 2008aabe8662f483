/*
 * Fills the notification_weather RemoteViews layout with the current city's weather for the
 * resident notification. buildResidentViews takes the city from WidgetHelper, uses the given
 * response or loads one from CaiyunDataManager when it is null, and writes the weather icon,
 * temperatures, condition text, AQI badge, flavour logo, publish time and city name into the
 * views. With no current city or no weather, the bare layout is returned unfilled. createViews
 * only delegates to it, so the expanded and collapsed layouts are identical.
 */
package com.beltero.mainsdk.widgets.notification;

import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.elvedex.common.AppConfig;
import com.elvedex.common.MathUtils;
import com.elvedex.common.base.AppContext;
import com.elvedex.common.Constants;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.common.utils.AqiUtils;
import com.elvedex.views.constant.AqiLevels;
import com.beltero.mainsdk.widgets.helper.WeatherFormatter;
import com.beltero.mainsdk.widgets.helper.WidgetHelper;

import java.text.SimpleDateFormat;

import resources.R;

/**
 * 描述：常驻通知中天气信息
 */
public class ResidentWeatherViews {

    /**
     * 构造通知展开后的布局（与常驻布局相同）
     *
     * @return
     */
    public static RemoteViews createViews(WeatherResponse weather) {
        // Each call builds a new RemoteViews instance, so callers asking for a small and a big
        // view get two separate objects.
        return buildResidentViews(weather);
    }

    /**
     * 构造常驻通知布局
     *
     * @return
     */
    public static RemoteViews buildResidentViews(WeatherResponse weather) {
        RemoteViews sview = new RemoteViews(AppUtils.getPackageName(AppContext.getContext()), R.layout.notification_weather);
        City2 cityBean = WidgetHelper.getCurrentCity();
        if (cityBean != null) {
            if (weather == null) {
                // Only a null argument triggers this lookup by the current city; a supplied
                // response is used as it is.
                weather = CaiyunDataManager.getInstance().getWeather(cityBean);
            }
            if (weather != null) {
                int weatherIconMedi = WeatherFormatter.getWeatherIconRes(weather);
                //天气图标
                sview.setImageViewResource(R.id.iv_resident_weather, weatherIconMedi);
                //当前温度
                sview.setTextViewText(R.id.tv_resident_weather_temp, WeatherFormatter.getTemperatureNumber(weather));
                //温度范围
                sview.setTextViewText(R.id.tv_resident_temp_range, WeatherFormatter.getDailyTemperatureRangeShort(weather));
                /**
                 * 如果云端返回的placeName和skycon的值相同则只显示placeName 即(晴) 不显示(晴  晴)
                 */
                String placeName = WeatherFormatter.getPlaceName(weather);
                String skycon = WeatherFormatter.getSkyDescription(weather);
                // Both views get their text in either branch and only visibility differs. E.g.
                // placeName "晴" and skycon "晴" shows just the first view, while an empty placeName
                // falls to the else branch and shows both.
                if (!TextUtils.isEmpty(placeName) && placeName.equals(skycon)) {
                    sview.setTextViewText(R.id.tv_resident_weather_cond, placeName);
                    sview.setTextViewText(R.id.tv_wea_range, skycon);
                    sview.setViewVisibility(R.id.tv_resident_weather_cond, View.VISIBLE);
                    sview.setViewVisibility(R.id.tv_wea_range, View.GONE);
                } else {
                    sview.setTextViewText(R.id.tv_resident_weather_cond, placeName);
                    sview.setTextViewText(R.id.tv_wea_range, skycon);
                    sview.setViewVisibility(R.id.tv_resident_weather_cond, View.VISIBLE);
                    sview.setViewVisibility(R.id.tv_wea_range, View.VISIBLE);
                }
                //aqi 空气质量
                int aqi = MathUtils.parseInt(weather.getRealtime().getAirQuality().getAqi().getValue(), 0);
                // MathUtils.parseInt is given 0 as its second argument, and the resulting AQI is
                // mapped to a level and then to a shape drawable used as the badge background.
                int levelRes = AqiLevels.getShapeByAqi(AqiLevels.getAqiLevel(aqi));
                sview.setInt(R.id.tv_resident_aqi, "setBackgroundResource", levelRes);
                //app icon
                int logoRes;
                // The logo comes from the first AppConfig flavour check that matches; when none
                // matches it falls back to the same icon as the first branch.
                if (AppConfig.isAppSS()) {
                    logoRes = R.drawable.rt_icon;
                } else if (AppConfig.isAppHy()) {
                    logoRes = R.drawable.hy_launcher;
                } else if (AppConfig.isAppSSYB()) {
                    logoRes = R.drawable.ssyb_icon;
                } else if (AppConfig.isAppZAO()) {
                    logoRes = R.drawable.zao_icon;
                } else if (AppConfig.isAppZhun()) {
                    logoRes = R.mipmap.zhun_icon;
                } else {
                    logoRes = R.drawable.rt_icon;
                }
                sview.setInt(R.id.iv_resident_logo, "setImageResource", logoRes);
                //aqi 值和描述
                sview.setTextViewText(R.id.tv_resident_aqi, AqiLevels.getDescription(aqi, false));
                //底部描述 发布时间
                SimpleDateFormat simpleDateFormat = AqiUtils.getDateFormat("HH:mm");
                // The time shown is when this view is built, taken from Constants.getServerTime(), not a time
                // read from the weather response.
                String desc = simpleDateFormat.format(Constants.getServerTime()) + "发布";
                sview.setTextViewText(R.id.tv_resident_desc, desc);
                //城市名称
                sview.setTextViewText(R.id.tv_resident_city, cityBean.getName());
                // The location marker is shown only for a city flagged as located.
                sview.setViewVisibility(R.id.iv_resident_location, cityBean.isLocated() ? View.VISIBLE : View.GONE);
            }
        }
        // This is returned even when nothing was filled, so callers always receive a non-null
        // view.
        return sview;
    }
}
