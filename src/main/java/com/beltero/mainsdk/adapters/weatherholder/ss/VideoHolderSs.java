package com.beltero.mainsdk.adapters.weatherholder.ss;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

/**
 * The video row: its layout alone, with nothing bound from the weather.
 */
public class VideoHolderSs extends SsBaseWeatherHolder {
    public VideoHolderSs(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
    }
}
