/*
 * Builds the text for a spoken forecast in three parts: a time-of-day greeting with an
 * app-dependent title, then the temperature phrase supplied by the caller, then today's and
 * tomorrow's weather, temperature and air quality taken from a Weather object. The greeting hour
 * comes from Constants.getServerTime, read in the calendar from UTCUtil.createGMT8, not from the
 * device clock. Missing air-quality data drops only that clause.
 */
package com.beltero.mainsdk.utils;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.common.AppConfig;
import com.elvedex.common.Constants;
import com.elvedex.common.ConvertUtil;
import com.elvedex.common.utils.UTCUtil;

import java.util.Calendar;
import java.util.Date;

public class SpeacherUtil {


    /**
     * Hours 0-4, 5-8, 9-10, 11-12, 13-17 and 18-23 each pick a greeting, so 10:30 gives the third.
     * The app flavour then picks the appended name, checked in the order SS or SSYB, ZAO, Hy, then
     * the default.
     */
    private static String getSpeach1() {
        String getSpeachWord = "";
        Date serverDate = Constants.getServerTime();
        Calendar calendar = UTCUtil.createGMT8();
        calendar.setTime(serverDate);
        int hourofday = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourofday >= 0 && hourofday < 5) {
            getSpeachWord = "凌晨好!";
        } else if (hourofday >= 5 && hourofday < 9) {
            getSpeachWord = "早上好!";
        } else if (hourofday >= 9 && hourofday < 11) {
            getSpeachWord = "上午好!";
        } else if (hourofday >= 11 && hourofday < 13) {
            getSpeachWord = "中午好!";
        } else if (hourofday >= 13 && hourofday < 18) {
            getSpeachWord = "下午好!";
        } else if (hourofday >= 18 && hourofday < 24) {
            getSpeachWord = "晚上好!";
        }
        if(AppConfig.isAppSS()||AppConfig.isAppSSYB()){
            getSpeachWord =  getSpeachWord+"全国实时天气";
        }else {
            if(AppConfig.isAppZAO()){
                getSpeachWord =  getSpeachWord+"天气早知道";
            }else {
                 if(AppConfig.isAppHy()){
                    getSpeachWord =  getSpeachWord+"海燕天气";
                 }else{
                     getSpeachWord =  getSpeachWord+"天气非常准";
                 }
            }

        }
        getSpeachWord = getSpeachWord + "喂您预报：";
        return getSpeachWord;
    }
    /**
     * Returns an empty string for null weather. Index 0 of the daily data feeds the today clauses
     * and index 1 feeds the tomorrow clauses.
     */
    private static String getWeatherInfo(Weather thisWeather) {
        if (thisWeather == null) return "";
        boolean needAqi = false;
        int aqi = 0;
        //天气今天情况
        String todayAqiDesc = "";
        String todayWeatherDesc = WeatherUtil.create().getDayWeather(thisWeather.getDaily(), 0);
        //温度情况
        String todayTemp = WeatherUtil.create().getDayTempVoice(thisWeather.getDaily(), 0);
        // Any exception in the realtime AQI chain is caught and leaves needAqi false, so the AQI
        // clause is omitted. String2Int falls back to 1 here, not to 0 as elsewhere.
        try {
            aqi = ConvertUtil.String2Int(thisWeather.getRealtime().getAirQuality().getAqi().getChn(), 1);
            todayAqiDesc = WeatherUtil.create().aqiValue2Desc(aqi);
            needAqi = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //天气明天情况
        String tomorrowWeatherDesc = WeatherUtil.create().getDayWeather(thisWeather.getDaily(), 1);
        //温度情况
        String tomorrowTemp = WeatherUtil.create().getDayTempVoice(thisWeather.getDaily(), 1);
        //空气质量情况
        String tomoorrowAqiDesc = "";
        int tomorrowAqi = 0;
        boolean needTomorrowAqi = false;
        try {
            // Tomorrow's value is the daily average, truncated by the int cast, so 87.9 becomes
            // 87.
            tomorrowAqi = (int) thisWeather.getDaily().getTodayApi(1).getAvg().getChn();
            tomoorrowAqiDesc = WeatherUtil.create().aqiValue2Desc(tomorrowAqi);
            needTomorrowAqi = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder
            builder =
            new StringBuilder("今天" + todayWeatherDesc + "，温度" + todayTemp + "摄氏度，");
        if (needAqi) {
            builder.append("空气质量指数" + aqi + "，空气" + todayAqiDesc);
        }
        // Today's closing period is added whether or not the AQI clause was, but tomorrow's period
        // comes only with its AQI clause.
        builder.append("。");
        builder.append("明天" + tomorrowWeatherDesc + "，温度" + tomorrowTemp + "摄氏度，");
        if (needTomorrowAqi) {
            builder.append("空气质量指数" + tomorrowAqi + "，空气" + tomoorrowAqiDesc + "。");
        }
        return builder.toString();
    }

    /**
     * The temperature phrase is inserted as given between the greeting and the forecast, with no
     * separator added.
     */
    public static String getSpeachText(String TempertureValueSpeach, Weather weatherData) {
        String par1 = getSpeach1();
        String par2 = getWeatherInfo(weatherData);
        return par1 + TempertureValueSpeach + par2;
    }


}
