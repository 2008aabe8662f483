/*
 * Carries the readable text of the current sky condition, taken from a weather response's realtime
 * skycon; a null weather or missing realtime block leaves the text as it was, which is null for a
 * fresh event.
 */
package com.beltero.mainsdk.events;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.beltero.mainsdk.utils.WeatherUtil;

import java.io.Serializable;

public class LottieEvent implements Serializable {
    String weaStr;

    public LottieEvent(Weather weather) {
        if (null != weather) {
            if (weather.getRealtime() != null) {
                weaStr = WeatherUtil.create().getRealTimeWeather(weather.getRealtime().getSkycon());
            }
        }
    }

    public String getWeather() {
        return weaStr;
    }

    /**
     * Replaces the text only when a realtime block is present; otherwise the previous text is
     * kept.
     */
    public void setWeather(Weather weather) {
        if (null != weather) {
            if (weather.getRealtime() != null) {
                weaStr = WeatherUtil.create().getRealTimeWeather(weather.getRealtime().getSkycon());
            }
        }
    }

}
