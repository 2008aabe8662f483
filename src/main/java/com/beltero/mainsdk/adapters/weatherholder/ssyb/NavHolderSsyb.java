/*
 * A holder type on the shared weather base whose setData ignores all its arguments, so binding
 * leaves the view untouched.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public class NavHolderSsyb extends SsybBaseWeatherHolder {
    public NavHolderSsyb(View view) {
        super(view);
    }

    @Override
    public void setData(SsybBaseWeatherHolder holder, int position, Weather bean, SelectedCityEntity city) {

    }

}
