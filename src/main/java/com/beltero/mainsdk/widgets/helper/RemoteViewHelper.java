/*
 * Turns a Weather response into the strings and icon id that widget views display: the current
 * condition icon and text, the current temperature, and today's min~max range. Most methods catch
 * exceptions and fall back to an empty string or a placeholder icon. getTodayTemp finds today's
 * entry by formatting the current date with the shared sdf, and returns null when no entry
 * matches.
 */
package com.beltero.mainsdk.widgets.helper;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.constant.WeatherIcons;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;
import com.beltero.mainsdk.utils.WeatherUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RemoteViewHelper {

    /**
     * Shared formatter, used only by getTodayTemp to build today's day string.
     */
    static SimpleDateFormat sdf = UTCUtil.createSdf("yyyy-MM-dd");

    public static int getRealTimeResId(Weather weather) {
        try {
            // Maps the realtime skycon to a condition id and then to an icon, with
            // UTCUtil.isDayTime choosing the day or night variant; any exception, such as a null
            // realtime, yields the placeholder icon.
            return WeatherIcons.getIconResId(QtUtil.skyCon2ConditionID(weather.getRealtime().getSkycon()),
                    true,true, UTCUtil.isDayTime());
        } catch (Exception e) {
            e.printStackTrace();
            return R.mipmap.weather_icon_blue_big_null;
        }
    }

    public static String getRealTimeWea(Weather weather) {
        if (weather != null && weather.getRealtime() != null && weather.getRealtime().getSkycon() != null)
            return WeatherUtil.create().getRealTimeWeather(weather.getRealtime().getSkycon());
        else
            return "";
    }

    public static String getRealTimeTemp(Weather weather) {
        // The cast truncates toward zero rather than rounding: "23.7" becomes 23 and gives "23°",
        // and "-3.6" becomes -3; 0 is the fallback passed to ConvertUtil.
        return ((int) ConvertUtil.String2Float(weather.getRealtime().getTemperature(), 0)) + "°";
    }

    public static String getRealTimeTempInt(Weather weather) {
        return "" + ((int) ConvertUtil.String2Float(weather.getRealtime().getTemperature(), 0));
    }

    public static String getTempDay(Weather weather) {
        try {
            DailyBean.TemperatureBean temp = getTodayTemp(weather);
            // With min "18.6" and max "27" this gives "18°~27°"; when getTodayTemp returns null,
            // temp.getMin() throws and the catch returns "".
            return (int) ConvertUtil.String2Float(temp.getMin(), 0) + "°~" + ConvertUtil.String2Int(temp.getMax(), 0) + "°";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static DailyBean.TemperatureBean getTodayTemp(Weather weather) {
        DailyBean.TemperatureBean result = null;
        if (weather != null && weather.getDaily() != null && weather.getDaily().getTemperature() != null) {
            Calendar calendar = UTCUtil.createGMT8();
            String today = sdf.format(calendar.getTime());
            for (DailyBean.TemperatureBean bean : weather.getDaily().getTemperature()) {
                String date = bean.getDate();
                if (date != null) {
                    // Matching is by containment, so a stored date with a time part after the day
                    // still matches; the first match wins.
                    if (date.contains(today)) {
                        result = bean;
                        break;
                    }
                }
            }
        }
        return result;
    }


    public static String getTempDayNotifition(Weather weather) {
        try {
            DailyBean.TemperatureBean temp = getTodayTemp(weather);
            // Same as getTempDay but without the degree sign after min, so the example values give
            // "18~27°".
            return (int) ConvertUtil.String2Float(temp.getMin(), 0) + "~" + ConvertUtil.String2Int(temp.getMax(), 0) + "°";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getWeaDay(Weather weather) {
        try {
            return WeatherUtil.create().getShortDayWeather(weather.getDaily(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
