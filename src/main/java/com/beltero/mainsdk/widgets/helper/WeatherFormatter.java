/*
 * Turns a WeatherResponse into display values for widgets: an icon resource, the current
 * temperature text, the current sky text, today's min/max range and a daily sky description. The
 * methods are stateless statics except for a shared date format used to pick today's daily entry.
 * Most of them catch exceptions from missing data and fall back to a blank icon or an empty
 * string. The temperature methods have no such guard.
 */
package com.beltero.mainsdk.widgets.helper;

import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.caiyundata.responses.weather.DailyResult.DailyWeather;
import com.elvedex.common.MathUtils;
import com.elvedex.common.utils.AqiUtils;
import com.elvedex.views.constant.WeatherIcons;
import com.beltero.mainsdk.utils.FeedbackUtils;
import icon.IconCodeMapper;
import res.AppR;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeatherFormatter {


    /**
     * Shared by getTodayForecast to format today's date for matching against each daily entry's
     * date string.
     */
    static SimpleDateFormat dateFormat = AqiUtils.newDateFormat("yyyy-MM-dd");

    public static int getWeatherIconRes(WeatherResponse weatherInfo){
        try {
            // Any failure along this chain, such as a null realtime block or an unmapped skycon,
            // drops to the catch and the blank icon below.
            return WeatherIcons.getIconResId(IconCodeMapper.mapIconCode(weatherInfo.getRealtime().getSkycon()), true, true, AqiUtils.isNight());
        }catch (Exception e){
            e.printStackTrace();
        }
        return AppR.WeatherIconRes.weather_icon_blue_big_null;
    }

    public static String getTemperatureText(WeatherResponse weatherInfo){
        // The (int) cast truncates toward zero, so a reading of 23.7 becomes "23°" and -2.5
        // becomes "-2°".
        return (int)MathUtils.toFloat(weatherInfo.getRealtime().getTemperature(),0F) + "°";
    }

    public static String getTemperatureNumber(WeatherResponse weatherInfo){
        return (int)MathUtils.toFloat(weatherInfo.getRealtime().getTemperature(),0F) + "";
    }

    /**
     * Returns the sky condition text for the current skycon, not a place, and returns an empty
     * string when the response, realtime block or skycon is null.
     */
    public static String getPlaceName(WeatherResponse weatherInfo){
        if(weatherInfo==null||weatherInfo.getRealtime()==null||weatherInfo.getRealtime().getSkycon()==null){
            return "";
        }
        return FeedbackUtils.getInstance().getSkyconText(weatherInfo.getRealtime().getSkycon());
    }

    public static String getDailyTemperatureRange(WeatherResponse weatherInfo){
        try {
            DailyWeather weather = getTodayForecast(weatherInfo);
            // If no daily entry matches today, weather is null and the resulting exception yields
            // an empty string; otherwise min is truncated by the cast while max goes through
            // formatDecimal with 0.
            return ((int)MathUtils.toFloat(weather.getMin(),0F) + "°~" + MathUtils.formatDecimal(weather.getMax(),0) + "°");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    public static String getDailyTemperatureRangeShort(WeatherResponse weatherInfo){
        try {
            DailyWeather weather = getTodayForecast(weatherInfo);
            // Same as the long form but without the degree sign after the minimum, giving the
            // shape min~max°.
            return ((int)MathUtils.toFloat(weather.getMin(),0F) + "~" + MathUtils.formatDecimal(weather.getMax(),0) + "°");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The first entry whose date contains today's yyyy-MM-dd wins, so a date carrying a time
     * suffix still matches; returns null when nothing matches or the list is missing.
     */
    private static DailyWeather getTodayForecast(WeatherResponse weatherInfo){
        DailyWeather mCurDailyWeather = null;
        if(weatherInfo!=null && weatherInfo.getDaily()!=null && weatherInfo.getDaily().getDailyList()!=null){
            Calendar todayCalendar = AqiUtils.getCalendar();
            String today = dateFormat.format(todayCalendar.getTime());
            for (DailyWeather dd : weatherInfo.getDaily().getDailyList()) {
                String ct = dd.getDate();
                if (ct != null && ct.contains(today)) {
                    mCurDailyWeather = dd;
                    break;
                }
            }
        }
        return mCurDailyWeather;
    }

    public static String getSkyDescription(WeatherResponse weatherInfo){
        try {
            // Index 0 means the first daily entry, which is not checked against today's date as
            // getTodayForecast does.
            return FeedbackUtils.getInstance().getDailySkyDesc(weatherInfo.getDaily(), 0);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
}
