package com.beltero.mainsdk.events;

import com.elvedex.city.SelectedCityEntity;

/** The home pager was hidden while showing cityEntity's page. */
public class MainFragmentHiddenEvent {
    public SelectedCityEntity cityEntity;

    public MainFragmentHiddenEvent(SelectedCityEntity cityEntity) {
        this.cityEntity = cityEntity;
    }
}
