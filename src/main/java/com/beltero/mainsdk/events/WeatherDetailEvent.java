package com.beltero.mainsdk.events;

/** Opens the day detail page at date ("yyyy-MM-dd"). */
public class WeatherDetailEvent {
    private final String date;

    public WeatherDetailEvent(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
