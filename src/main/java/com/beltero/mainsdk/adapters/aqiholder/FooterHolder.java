/*
 * Empty footer row holder whose inflated layout is displayed as is; setData does nothing.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public class FooterHolder extends BaseAqiHolder {

    public FooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model) {

    }


}
