/*
 * Observer of Weather values that keeps the lnglat string passed to its package-private
 * constructor.
 */
package com.elvedex.observers;

import androidx.lifecycle.Observer;

import com.elvedex.caiyundata.responses.weather.Weather;

public class CityWeatherObserver implements Observer<Weather> {
    String mLnglat;

    CityWeatherObserver(String lnglat) {
        this.mLnglat = lnglat;
    }

    @Override
    public void onChanged(Weather weather) {

    }
}
