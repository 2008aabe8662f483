package com.beltero.mainsdk.events;

import com.elvedex.city.SelectedCityEntity;

/** Go to the page of a saved city. */
public class JumpCityEvent {
    private final SelectedCityEntity mCity;

    public JumpCityEvent(SelectedCityEntity city) {
        mCity = city;
    }

    public SelectedCityEntity getmCity() {
        return mCity;
    }
}
