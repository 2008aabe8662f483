package com.beltero.mainsdk.events;

/** A city was picked in the city list: the pager goes to its position. */
public class SelectedCityEvent {
    private final int cityPosition;

    public SelectedCityEvent(int cityPosition) {
        this.cityPosition = cityPosition;
    }

    public int getCityPosition() {
        return cityPosition;
    }
}
