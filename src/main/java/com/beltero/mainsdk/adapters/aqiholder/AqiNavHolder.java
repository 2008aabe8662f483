/*
 * View holder for the navigation row that also serves as the factory's fallback for unknown view
 * types; setData does nothing, so only the inflated layout is shown.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public class AqiNavHolder extends BaseAqiHolder {

    public AqiNavHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model) {

    }


}
