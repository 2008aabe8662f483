/*
 * Draws the hourly AQI trend from a WeatherResponse into the trend view, and ignores repeated
 * binds of the same object.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.beltero.mainsdk.utils.AqiFormatter;
import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.elvedex.common.utils.AppUtils;
import com.elvedex.views.aqiHoursView.AirQualityTrendView;
import com.elvedex.views.aqiHoursView.AqiHoursView;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resources.AppR;

public class AqiHoursHolder extends AqiCardHolder {
    static Logger logger = LoggerFactory.getLogger("AqiTodayHoursHolder");
    private AqiHoursView hoursView;
    private AirQualityTrendView trendView;
    WeatherResponse lastData;
    public AqiHoursHolder(@NonNull View itemView) {
        super(itemView);
        hoursView = itemView.findViewById(AppR.Id.hours_view);
        trendView = itemView.findViewById(AppR.Id.hours_view1);
    }

    @Override
    public void bind(AqiCardHolder holder, int position, WeatherResponse weather,City2 city) {

        // The identity check runs before the null check. While lastData is still null, a null
        // weather returns here.
        if(lastData==weather)return;
        if(weather ==null)return;
        // lastData is recorded before the hourly data is checked. A response with no hourly AQI is
        // therefore not looked at again on later binds, and the trend view keeps whatever it last
        // showed.
        lastData =weather;
        if(weather.getHourly()==null||weather.getHourly().getHourlyAir()== null ||!AppUtils.isNotEmpty(weather.getHourly().getHourlyAir().getHourlyAqi())) return;
        List<AirQualityTrendView.AqiPoint> list = AqiFormatter.toTrendPoints(weather.getHourly().getHourlyAir().getHourlyAqi());
        trendView.setPoints(list,false);

    }
}
