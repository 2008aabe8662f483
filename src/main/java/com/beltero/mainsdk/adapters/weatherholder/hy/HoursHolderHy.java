/*
 * Binds a sunrise/sunset line and an hourly trend chart of up to 24 entries. setData skips a
 * Weather object already shown and writes the first day's astro times. It then checks the hourly
 * skycon and temperature lists and passes the hours to the chart through QtUtil; any missing
 * hourly piece hides the chart.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.caiyundata.responses.weather.HourlyBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.qtview.HorizontalTrendView;
import com.beltero.mainsdk.adapters.weatherholder.utils.QtUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HoursHolderHy extends HyBaseWeatherHolder {
    Weather mLastWeather;
    TextView mTvSunrise;
    TextView mTvSunSet;
    HorizontalTrendView mQtHourView;

    static Logger mLogger = LoggerFactory.getLogger("HoursHolder");
    boolean setted = false;

    public HoursHolderHy(View itemView) {
        super(itemView);
        mTvSunrise = (TextView) itemView.findViewById(R.id.tv_sunrise);
        mTvSunSet = (TextView) itemView.findViewById(R.id.tv_sunset);
        mQtHourView = (HorizontalTrendView) itemView.findViewById(R.id.qt_hours_view);
    }

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity city) {

        mLogger.info("mTvRealMsg.requestFocus()");

        // Runs before the null check. A null first bind also returns here, because mLastWeather
        // starts as null.
        if(mLastWeather == weather){
            return;
        }
        if(weather==null){
            return;
        }
        // Recorded before the hourly data is checked, so a weather object that hid the chart is
        // not re-examined on rebind.
        mLastWeather = weather;
        try {
            // Reads astro entry 0. A missing link throws and is swallowed, leaving the previous
            // sunrise and sunset texts in place.
            String sunRiseText = weather.getDaily().getAstro().get(0).getSunrise().getTime();
            String sunSetText = weather.getDaily().getAstro().get(0).getSunset().getTime();
            mTvSunrise.setText(sunRiseText);
            mTvSunSet.setText(sunSetText);
        } catch (Exception e) {
        }

        //小时数据
        final HourlyBean hourlyBean = weather.getHourly();
        if (hourlyBean == null) {
            mQtHourView.setVisibility(View.GONE);
            return;
        }

        final List<HourlyBean.SkyconBean> weatherCodes = hourlyBean.getSkycon();
        final List<HourlyBean.TemperatureBean> temperatures = hourlyBean.getTemperature();
        // Both lists must pass checkCollection; otherwise the chart is hidden and the bind ends.
        if (AppHelper.checkCollection(weatherCodes) && AppHelper.checkCollection(temperatures)) {
        } else {
            mQtHourView.setVisibility(View.GONE);
            return;
        }

        // The count is capped by the shorter list and by 24: 30 codes and 20 temperatures give 20,
        // while 48 and 48 give 24.
        final int minWeaSize = Math.min(weatherCodes.size(), temperatures.size());
        final int count = Math.min(minWeaSize, 24);

        List<HourlyBean.SkyconBean> weatherCodeList = weatherCodes.subList(0, count);
        List<HourlyBean.TemperatureBean> tmpLits = temperatures.subList(0, count);
        if (weatherCodeList.size() != tmpLits.size()) {
            mQtHourView.setVisibility(View.GONE);
            return;
        }
        if (hourlyBean.getAirQuality() != null) {
            hourlyBean.getAirQuality().getAqi();
        }
        // Made visible again because an earlier bind may have hidden it.
        mQtHourView.setVisibility(View.VISIBLE);
        mQtHourView.setWeatherData(QtUtil.convertHours(weather, 0, count));
    }


}
