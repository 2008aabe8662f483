package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

/**
 * The video row: its layout alone, with nothing bound from the weather.
 */
public class VideoHolderHy extends HyBaseWeatherHolder {
    public VideoHolderHy(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
    }
}
