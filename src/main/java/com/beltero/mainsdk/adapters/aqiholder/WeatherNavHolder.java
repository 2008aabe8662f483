/*
 * The factory's default holder, used for TYPE_SPACER and any view type it does not list. Its bind
 * is empty, so the card shows its inflated layout without weather data.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;

public class WeatherNavHolder extends AqiCardHolder {
    public WeatherNavHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AqiCardHolder holder, int position, WeatherResponse weather, City2 city) {

    }
}
