/*
 * Shows the current real-time AQI on an AqiBar, skipping the update when handed the same Weather
 * instance it last drew.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ConvertUtil;
import com.elvedex.views.AqiBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AqiTodayBarHolder extends BaseAqiHolder {
    static Logger mLogger = LoggerFactory.getLogger("AqiTodayBarHolder");

    private AqiBar mAqiBar;
    /**
     * Last Weather instance drawn, compared by reference to avoid redrawing the bar.
     */
    Weather mWeather;
    public AqiTodayBarHolder(View itemView) {
        super(itemView);
        mAqiBar = itemView.findViewById(R.id.aqi_bar);
    }


    @Override
    public void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model) {
        try {
            if (weatherbean == null || weatherbean.getDaily() == null || weatherbean.getDaily().getAirQuality() == null) {
                return;
            }

            // 数据未改变不刷新
            if (weatherbean == mWeather) return;

            // Stored before the real-time fields are read, so if reading them throws, the same
            // instance is not retried on later binds.
            mWeather = weatherbean;

            // A real-time AQI string that cannot be parsed falls back to 0, which still drives the
            // bar.
            int aqiValue = ConvertUtil.String2Int(weatherbean.getRealtime().getAirQuality().getAqi().getChn(), 0);
            mAqiBar.update(aqiValue, 600);

        } catch (Exception e) {
            // Failures, for example a null real-time section, are logged at info level and leave
            // the bar as it was.
            mLogger.info("setAqiError:", e);
        }
    }

}
