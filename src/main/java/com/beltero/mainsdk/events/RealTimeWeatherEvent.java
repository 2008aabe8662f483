package com.beltero.mainsdk.events;

import com.elvedex.city.SelectedCityEntity;

/** The minutely forecast line was tapped: open the radar for the city with that message. */
public class RealTimeWeatherEvent {
    private final String message;
    private final SelectedCityEntity mCityEntity;

    public RealTimeWeatherEvent(String message, SelectedCityEntity cityEntity) {
        this.message = message;
        mCityEntity = cityEntity;
    }

    public String getMessage() {
        return message;
    }

    public SelectedCityEntity getmCityEntity() {
        return mCityEntity;
    }
}
