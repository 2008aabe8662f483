/*
 * Holder whose bind call is accepted and ignored, so the item shows only what its layout provides.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public class NavHolderSs extends SsBaseWeatherHolder {

    public NavHolderSs(View itemView) {
        super(itemView);

    }
    @Override
    public void setData(SsBaseWeatherHolder holder,int position,Weather w,SelectedCityEntity city) {

    }


}
