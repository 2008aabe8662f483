package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

/**
 * The video row: its layout alone, with nothing bound from the weather.
 */
public class VideoHolder extends BaseWeatherHolder {
    public VideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(BaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {
    }
}
