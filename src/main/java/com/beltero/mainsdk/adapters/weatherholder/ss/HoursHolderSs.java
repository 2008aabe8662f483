/*
 * Binds the 24-hour trend row: sunrise and sunset labels from the first daily astro entry, and an
 * hourly trend chart built by QtUtil from the forecast. setData skips null input and the same
 * Weather instance bound last time. It hides the chart when the hourly block is missing or when
 * AppHelper.checkCollection rejects either the skycon or the temperature list.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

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
 * 横向24小时天气趋势
 */
public class HoursHolderSs extends SsBaseWeatherHolder {

    static Logger mLogger = LoggerFactory.getLogger("HoursHolder");
    Weather mLastWeather;
    boolean setted = false;
    TextView mTvSunrise;
    TextView mTvSunSet;
    HorizontalTrendView mQtHourView;

    public HoursHolderSs(View itemView) {
        super(itemView);
        mTvSunrise = itemView.findViewById(R.id.tv_sunrise);
        mTvSunSet = itemView.findViewById(R.id.tv_sunset);
        mQtHourView = itemView.findViewById(R.id.qt_hours_view);
    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weatherItem, SelectedCityEntity city) {
        mLogger.info("mTvRealMsg.requestFocus()");
        // The reference check comes first, and the instance is recorded before any data is read,
        // so a later bind with this same object returns here even if the chart was hidden.
        if (mLastWeather == weatherItem) {
            return;
        }
        if (weatherItem == null) {
            return;
        }
        mLastWeather = weatherItem;
        // A missing daily or astro entry is swallowed, leaving the labels with whatever text they
        // held before, and the chart is still processed.
        try {
            String sunrise = weatherItem.getDaily().getAstro().get(0).getSunrise().getTime();
            String sunset = weatherItem.getDaily().getAstro().get(0).getSunset().getTime();
            mTvSunrise.setText(sunrise);
            mTvSunSet.setText(sunset);
        } catch (Exception e) {
            //ignore
        }
        HourlyBean hourlyBean = mLastWeather.getHourly();
        if (hourlyBean == null) {
            mQtHourView.setVisibility(View.GONE);
            return;
        }

        List<HourlyBean.SkyconBean> hours = hourlyBean.getSkycon();
        List<HourlyBean.TemperatureBean> temperatureBeans = hourlyBean.getTemperature();

        if (AppHelper.checkCollection(hours)
                && AppHelper.checkCollection(temperatureBeans)) {
            // The chart uses the shorter of the two lists, capped at 24: 48 skycon and 30
            // temperature entries give 24, while 10 and 30 give 10.
            int length = Math.min(hours.size(), temperatureBeans.size());
            length = Math.min(length, 24);
            List<HourlyBean.SkyconBean> hoursNew = hours.subList(0, length);
            List<HourlyBean.TemperatureBean> temperatureBeansNew = temperatureBeans.subList(0, length);
            if (hoursNew.size() != temperatureBeansNew.size()) {
                mQtHourView.setVisibility(View.GONE);
                return;
            }
            if (hourlyBean.getAirQuality() != null) {
                hourlyBean.getAirQuality().getAqi();
            }
            // 填充天气趋势图所需的数据
            mQtHourView.setVisibility(View.VISIBLE);
            // convertHours gets the start index 0 and the trimmed length rather than the sublists,
            // so it reads the hours from mLastWeather itself.
            mQtHourView.setWeatherData(QtUtil.convertHours(mLastWeather, 0, length));
        } else {
            mQtHourView.setVisibility(View.GONE);
        }
    }

}
