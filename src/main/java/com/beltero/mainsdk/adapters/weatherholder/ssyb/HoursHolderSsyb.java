/*
 * Fills the hourly forecast row: sunrise and sunset text from the first astro entry, and a
 * HorizontalTrendView fed by QtUtil.convertHours for up to 24 hours. setData skips a weather
 * object identical to the last one, and hides the trend view when hourly data is null or its
 * skycon or temperature list fails AppHelper.checkCollection.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.View;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.qtview.HorizontalTrendView;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Title: HoursHolder
 * @Description: 一天24小时水平的ViewPager
 */
public class HoursHolderSsyb extends SsybBaseWeatherHolder {
    HorizontalTrendView mQtHourView;
    TextView mTvSunrise;
    TextView mTvSunSet;
    boolean setted = false;
    static Logger mLogger = LoggerFactory.getLogger("HoursHolder");

    public HoursHolderSsyb(View itemView) {
        super(itemView);
        mTvSunrise = itemView.findViewById(R.id.tv_sunrise);
        mTvSunSet = itemView.findViewById(R.id.tv_sunset);
        mQtHourView = itemView.findViewById(R.id.qt_hours_view);
    }

    Weather mLastWeather;

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather,
                        SelectedCityEntity cityEntity) {
        mLogger.info("mTvRealMsg.requestFocus()");

        // The reference check comes first and mLastWeather is stored before parsing, so the same
        // object is never parsed twice, even if it ended with the view hidden.
        if (mLastWeather == weather) {
            return;
        }
        if (weather == null) {
            return;
        }
        mLastWeather = weather;
        // Sunrise and sunset errors are caught here on their own, so a missing astro block still
        // lets the hourly trend below render.
        try {
            String sunRiseString = weather.getDaily().getAstro().get(0).getSunrise().getTime();
            String sunSetString = weather.getDaily().getAstro().get(0).getSunset().getTime();
            mTvSunrise.setText(sunRiseString);
            mTvSunSet.setText(sunSetString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HourlyBean hours = weather.getHourly();
        if (hours == null) {
            mQtHourView.setVisibility(View.GONE);
            return;
        }
        List<HourlyBean.SkyconBean> skyConBeanList = hours.getSkycon();
        List<HourlyBean.TemperatureBean> temperatureBean = hours.getTemperature();
        if (!AppHelper.checkCollection(skyConBeanList) || !AppHelper.checkCollection(temperatureBean)) {
            mQtHourView.setVisibility(View.GONE);
            return;
        }
        // at most 24 hours are shown
        int size = Math.min(Math.min(skyConBeanList.size(), temperatureBean.size()), 24);
        // size is the shorter list length capped at 24: 48 skycon entries and 30 temperatures give
        // 24, while 10 and 12 give 10.
        List<HourlyBean.SkyconBean> skyConBeanList0 = skyConBeanList.subList(0, size);
        List<HourlyBean.TemperatureBean> temperatureBeanList0 = temperatureBean.subList(0, size);
        if (skyConBeanList0.size() != temperatureBeanList0.size()) {
            mQtHourView.setVisibility(View.GONE);
            return;
        }
        if (hours.getAirQuality() != null) {
            hours.getAirQuality().getAqi();
        }
        // Visible again because an earlier bind of another weather may have hidden it; 0 and size
        // bound the hours QtUtil converts.
        mQtHourView.setVisibility(View.VISIBLE);
        mQtHourView.setWeatherData(QtUtil.convertHours(weather, 0, size));
    }

}
