/*
 * Fills six pollutant cells (PM2.5, PM10, SO2, NO2, CO, O3) from the response's pollutant
 * readings. Each cell gets a label, the raw value string, a Chinese description and a unit. The
 * bind does its work at most once per response object.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.beltero.mainsdk.adapters.aqiholder.views.TableItemView;
import com.elvedex.caiyundata.responses.weather.AirQuality;
import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;

import resources.AppR;

public class AqiTableHolder extends AqiCardHolder {
    private TableItemView  pm25View;
    private TableItemView  pm10View;
    private TableItemView  so2View;
    private TableItemView  no2View;
    private TableItemView  coView;
    private TableItemView  o3View;

    WeatherResponse lastData;

    public AqiTableHolder(@NonNull View itemView) {
        super(itemView);
        pm25View = itemView.findViewById(AppR.Id.tab_pm25);

        pm10View = itemView.findViewById(AppR.Id.tab_pm10);
        so2View = itemView.findViewById(AppR.Id.tab_s02);
        no2View = itemView.findViewById(AppR.Id.tab_no2);


        coView = itemView.findViewById(AppR.Id.tab_co);


        o3View = itemView.findViewById(AppR.Id.tab_03);
    }

    @Override
    public void bind(AqiCardHolder holder, int position, WeatherResponse weather,City2 city) {
        // Daily air data is required here even though the values are read from getAirQuality. A
        // response without daily air leaves the table untouched.
        if(weather == null ||weather.getDaily()== null|| weather.getDaily().getAir()==null) return;
        if(weather==lastData)return;
        lastData = weather;
        // lastData is already set at this point, so a response lacking pollutants is not retried
        // when the same object is bound again.
        if(weather.getAirQuality()==null||weather.getAirQuality().getPollutants()==null){return;}
        AirQuality.AqiPollutants aqiPollutants = weather.getAirQuality().getPollutants();
        String pm25 = aqiPollutants.getPm25();
        String pm10 = aqiPollutants.getPm10();
        String so2 = aqiPollutants.getSo2();
        String no2 = aqiPollutants.getNo2();
        String co = aqiPollutants.getCo();
        String o3 = aqiPollutants.getO3();
        // The values are passed on as the raw strings from the response, and may be null; any
        // display formatting is left to TableItemView.
        pm25View.setData("PM2.5",pm25,"可入肺颗粒物","μg/m³");
        pm10View.setData("PM10",pm10,"可吸入颗粒物","μg/m³");
        so2View.setData("SO2",so2,"二氧化硫","μg/m³");
        no2View.setData("NO2",no2,"二氧化氮","μg/m³");
        // CO is the only pollutant given in mg/m³; the others use μg/m³.
        coView.setData("CO",co,"一氧化碳","mg/m³");
        o3View.setData("O3",o3,"臭氧","μg/m³");

    }
}
