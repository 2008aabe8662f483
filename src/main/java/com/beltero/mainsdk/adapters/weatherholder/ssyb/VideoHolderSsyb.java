package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

/**
 * The video row: its layout alone, with nothing bound from the weather.
 */
public class VideoHolderSsyb extends SsybBaseWeatherHolder {
    public VideoHolderSsyb(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(SsybBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
    }
}
