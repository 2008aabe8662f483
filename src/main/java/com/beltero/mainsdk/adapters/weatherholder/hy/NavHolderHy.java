/*
 * A weather holder whose setData ignores every argument, so its item view keeps only what the
 * layout provides and never changes with data.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;

public class NavHolderHy extends HyBaseWeatherHolder{
    public NavHolderHy(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HyBaseWeatherHolder inHomeNavHolder, int adapterPosition, Weather weather, SelectedCityEntity selectedCityEntity) {

    }

}
