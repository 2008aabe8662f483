/*
 * Turns a weather response into view entities: a window of hourly entries and up to 16 daily
 * entries. Both paths turn each sky code into a numeric condition ID, stored as a string, through
 * skyCon2ConditionID. They use WeatherUtil for condition text, short wind direction and wind
 * level. The hourly path trims its range to the shortest input list. The daily path matches air
 * quality to each day by date and stores "-1" when no date matches.
 */
package com.beltero.mainsdk.adapters.weatherholder.utils;

import android.text.TextUtils;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.common.utils.UTCUtil;
import com.elvedex.views.entity.DailyWeather;
import com.elvedex.views.entity.WeatherEntity;
import com.beltero.mainsdk.utils.WeatherUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QtUtil {

    /**
     * count is an exclusive end index, not a length: indices offset to count-1 are converted. When
     * offset >= count the method returns an empty list before it touches weather.
     */
    public static List<WeatherEntity> convertHours(Weather weather, int offset, int count) {
        List<WeatherEntity> hourWeatherList = new ArrayList<>();
        if (offset >= count) {
            return hourWeatherList;
        }
        // Trims the end to the shortest of the skycon, temperature and (when present) AQI lists.
        // Example: count 48, skycon 24, temperature 48 gives 24. The wind list is not part of this
        // trim.
        count = Math.min(count, weather.getHourly().getSkycon().size());
        count = Math.min(count, weather.getHourly().getTemperature().size());
        if (weather.getHourly().getAirQuality() != null) {
            count = Math.min(count, weather.getHourly().getAirQuality().getAqi().size());
        }

        HourlyBean hourly = weather.getHourly();
        for (int index = offset; index < count; index++) {
            // Each hour has its own try, so an exception only prints a stack trace and the loop
            // goes on to the next index.
            try {
                WeatherEntity hourWeather = new WeatherEntity();
                if (hourly.getAirQuality() != null) {
                    hourWeather.setAqi(hourly.getAirQuality().getAqi().get(index).getValue().getChn());
                }
                hourWeather.setCondition(WeatherUtil.create().getRealTimeWeather(hourly.getSkycon().get(index).getValue()));
                hourWeather.setConditionId(skyCon2ConditionID(hourly.getSkycon().get(index).getValue()) + "");
                hourWeather.setTemperature(hourly.getTemperature().get(index).getValue());
                hourWeather.setTime(UTCUtil.caiyunDate2Second(hourly.getTemperature().get(index).getDatetime()));
                // The entry is added before the wind fields are set. If the wind lookup throws,
                // the hour stays in the list without wind direction or level.
                hourWeatherList.add(hourWeather);
                String winddir = WeatherUtil.create().getWindDirectionShort(hourly.getWind().get(index).getDirection());
                String windLevel = WeatherUtil.create().getWindLevel(hourly.getWind().get(index).getSpeed());
                hourWeather.setWindDirection(winddir);
                hourWeather.setWindLevel(windLevel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hourWeatherList;
    }

    /**
     * Day and night variants share one ID, and any code not listed falls to 0, the same as clear.
     * A null skyCon makes the String switch throw NullPointerException.
     */
    public static int skyCon2ConditionID(String skyCon) {
        switch (skyCon) {
            case "CLEAR_DAY":
            case "CLEAR_NIGHT":// 晴（白天,夜晚）
                return 0;
            case "PARTLY_CLOUDY_DAY":
            case "PARTLY_CLOUDY_NIGHT":// 多云
                return 1;
            case "CLOUDY":// 阴
                return 2;
            case "LIGHT_HAZE":
            case "MODERATE_HAZE":
            case "HEAVY_HAZE":// 霾（轻度霾，中度霾，重度霾）
                return 5;
            case "LIGHT_RAIN":// 小雨
                return 6;
            case "MODERATE_RAIN":// 中雨
                return 7;
            case "HEAVY_RAIN":// 大雨
                return 8;
            case "STORM_RAIN":// 暴雨
                return 9;
            case "LIGHT_SNOW":// 小雪
                return 12;
            case "MODERATE_SNOW":// 中雪
                return 13;
            case "HEAVY_SNOW":// 大雪
                return 14;
            case "FOG":// 雾
                return 3;
            case "DUST":// 浮尘
                return 21;
            case "SAND":// 沙尘（沙尘暴）
                return 4;
            case "WIND":// 大风
                return 15;
            case "THUNDER_SHOWER":// 雷阵雨
                return 16;
            case "HAIL":// 冰雹
                return 10;
            case "SLEET":// 雨夹雪
                return 11;
            case "STORM_SNOW":// 暴雪
                return 20;
            default:
                return 0;
        }
    }

    /**
     * Returns an empty list for a null weather, daily block or day skycon list. The night skycon,
     * temperature and wind lists are read at the same index with no length trim and no try.
     */
    public static List<DailyWeather> convertDays(Weather weather) {
        List<DailyWeather> dailyWeatherList = new ArrayList<>();
        if (weather == null || weather.getDaily() == null || weather.getDaily().getSkycon08h20h() == null) {
            return dailyWeatherList;
        }
        DailyBean daily = weather.getDaily();
        DailyBean.AirQualityBean airQuality = daily.getAirQuality();
        // At most 16 days, and never more than the day skycon list holds.
        int count = Math.min(16, daily.getSkycon08h20h().size());

        for (int index = 0; index < count; index++) {
            // Stops the loop early when the helper rejects this index.
            if (!AppHelper.checkCollection(daily.getSkycon08h20h(), index)) {
                break;
            }
            String dailyDate = daily.getSkycon08h20h().get(index).getDate();

            DailyWeather dailyWeather = new DailyWeather();

            // Scans every daily AQI entry and takes the first whose date contains this day's date
            // string. The average is cast to int, so a fractional 57.8 would become "57".
            String aqi = null;
            if (airQuality != null && AppHelper.checkCollection(airQuality.getAqi())) {
                for (DailyBean.AirQualityBean.AqiBean aqiBean : airQuality.getAqi()) {
                    String date = aqiBean.getDate();
                    if (null != date && date.contains(dailyDate)) {
                        aqi = (int) aqiBean.getAvg().getChn() + "";
                        break;
                    }
                }
            }
            // No matching AQI date leaves aqi null, and it is stored as "-1".
            if (TextUtils.isEmpty(aqi)) {
                aqi = "-1";
            }
            dailyWeather.setAqi(aqi);
            String timeDay = daily.getSkycon08h20h().get(index).getValue();

            dailyWeather.setConditionDay(WeatherUtil.create().skycon2shortweather(timeDay));
            dailyWeather.setConditionIdDay(skyCon2ConditionID(timeDay) + "");

            // The daytime condition comes from the 08h–20h skycon list and the night condition
            // from the 20h–32h list at the same index.
            String timeNight = daily.getSkycon20h32h().get(index).getValue();
            dailyWeather.setConditionNight(WeatherUtil.create().skycon2shortweather(timeNight));
            dailyWeather.setConditionIdNight(skyCon2ConditionID(timeNight) + "");

            String tempDay = daily.getTemperature().get(index).getMax();
            String tempNight = daily.getTemperature().get(index).getMin();

            dailyWeather.setTempDay(tempDay);
            dailyWeather.setTempNight(tempNight);

            // The entry's time is taken from the night skycon list's date, not the day list's.
            dailyWeather.setTime(UTCUtil.caiyunDate2Second(daily.getSkycon20h32h().get(index).getDate()));


            String winddir = daily.getWind().get(index).getAvg().getDirection();
            String windLevel = daily.getWind().get(index).getAvg().getSpeed();

            String winddir_ch = WeatherUtil.create().getWindDirectionShort(winddir);
            String windLevel_ch = WeatherUtil.create().getWindLevel(windLevel);

            // The "风" suffix is appended whatever the direction lookup returned.
            dailyWeather.setWindDirDay(winddir_ch + "风");
            // An empty wind level is stored as "" rather than the helper's value.
            dailyWeather.setWindLevelDay(TextUtils.isEmpty(windLevel_ch) ? "" : windLevel_ch);
            dailyWeatherList.add(dailyWeather);
        }
        return dailyWeatherList;
    }


}
