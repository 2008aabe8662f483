/*
 * Draws the hourly AQI trend: hourly AQI entries are converted by AqiUtil into trend points and
 * passed to AirQualityTrendView. Rebinding with the same Weather instance is skipped through a
 * reference check on the last instance seen.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.aqiHoursView.AirQualityTrendView;
import com.elvedex.views.aqiHoursView.AqiHoursView;
import com.beltero.mainsdk.utils.AqiUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AqiTodayHoursHolder extends BaseAqiHolder {
    static Logger mLogger = LoggerFactory.getLogger("AqiTodayHoursHolder");
    /**
     * Last Weather instance handled; it is compared by reference, so a new object with identical
     * content still triggers a redraw.
     */
    Weather mLastWeather;

    private AirQualityTrendView mHoursView1;
    private AqiHoursView mHoursView;

    public AqiTodayHoursHolder(View itemView) {
        super(itemView);
        mHoursView = (AqiHoursView) itemView.findViewById(R.id.hours_view);
        mHoursView1 = (AirQualityTrendView) itemView.findViewById(R.id.hours_view1);
    }

    @Override
    public void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model) {
        // The identity check runs first, so a null weather returns here when nothing has been
        // bound yet, and otherwise at the next line.
        if (mLastWeather == weatherbean) return;
        if (weatherbean == null) return;
        // Recorded before the hourly data is validated, so a Weather without hourly AQI is not
        // checked again on rebind and the view keeps its previous trend.
        mLastWeather = weatherbean;
        if (weatherbean.getHourly() != null && weatherbean.getHourly().getAirQuality() != null && AppHelper.checkCollection(weatherbean.getHourly().getAirQuality().getAqi())) {
            List<AirQualityTrendView.AqiTrendData> trendDataList = AqiUtil.convertAirTrendDataList(weatherbean.getHourly().getAirQuality().getAqi());
            // The trend view receives the converted list together with a false flag.
            mHoursView1.setWeatherAqiData(trendDataList,false);
        }
    }


}
