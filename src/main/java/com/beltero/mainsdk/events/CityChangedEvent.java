package com.beltero.mainsdk.events;

import com.elvedex.caiyundata.responses.weather.Weather;

/** The city's weather was loaded: null when it could not be, and the detail shows the net error. */
public class CityChangedEvent {
    private final Weather weather;

    public CityChangedEvent(Weather weather) {
        this.weather = weather;
    }

    public Weather getWeather() {
        return weather;
    }
}
