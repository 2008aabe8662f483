/*
 * Shows the current AQI on a bar view inside the air-quality card list, and skips the work when it
 * is bound again with the same response object.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.elvedex.common.MathUtils;
import com.elvedex.views.AqiBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resources.AppR;

public class AqiBarHolder extends AqiCardHolder {
    static Logger logger = LoggerFactory.getLogger("AqiTodayBarHolder");
    private AqiBar bar;
    WeatherResponse lastData;

    public AqiBarHolder(@NonNull View itemView) {
        super(itemView);
        bar = itemView.findViewById(AppR.Id.aqi_bar);
    }

    @Override
    public void bind(AqiCardHolder holder, int position, WeatherResponse weather,City2 city) {
        try {
            if (weather == null ||weather.getDaily()== null||weather.getDaily().getAir() == null ) return;
            // This is an identity check, not equals, so a new response object always redraws even
            // when its values are unchanged.
            if(weather==lastData)return;
            lastData = weather;
            // A value that fails to parse becomes 0. A null anywhere along the getAirQuality chain
            // throws into the catch below, and the bar keeps its old state; lastData is already
            // set, so rebinding that same object will not retry.
            int aqi = MathUtils.parseInt(weather.getAirQuality().getPollutants().getAqi().getValue(),0);
            bar.update(aqi,600);
        }catch (Exception e){
            logger.info("setAqiError:",e);
        }
    }
}
