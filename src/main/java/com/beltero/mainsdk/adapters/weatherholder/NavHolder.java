/*
 * Holds the navigation row view; the constructor only passes the view up, and setData leaves the
 * row unchanged whatever it receives.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

/**
 * 导航信息
 */
public class NavHolder extends BaseWeatherHolder {

    public NavHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(BaseWeatherHolder holder, int type, Weather weather, SelectedCityEntity selectedCityEntity) {

    }
}
