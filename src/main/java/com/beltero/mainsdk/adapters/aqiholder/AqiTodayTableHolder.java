/*
 * Fills a six-cell pollutant table (PM2.5, PM10, SO2, NO2, CO, O3) from the real-time air-quality
 * section of a Weather. Each cell gets a label, the raw value string, a Chinese name and a unit.
 * Redraws are skipped when the same Weather instance is bound again.
 */
package com.beltero.mainsdk.adapters.aqiholder;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.RealtimeBean;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.beltero.mainsdk.adapters.aqiholder.views.TableItemView;

public class AqiTodayTableHolder extends BaseAqiHolder {
    private TableItemView mTabPm25, mTabPm10, mTabS02, mTabNo2, mTabCo, mTab03;
    /**
     * Last Weather instance rendered, used only for a reference equality check.
     */
    Weather mWeather;

    public AqiTodayTableHolder(View itemView) {
        super(itemView);
        mTabPm25 = (TableItemView) itemView.findViewById(R.id.tab_pm25);
        mTabPm10 = (TableItemView) itemView.findViewById(R.id.tab_pm10);
        mTabS02 = (TableItemView) itemView.findViewById(R.id.tab_s02);
        mTabNo2 = (TableItemView) itemView.findViewById(R.id.tab_no2);
        mTabCo = (TableItemView) itemView.findViewById(R.id.tab_co);
        mTab03 = (TableItemView) itemView.findViewById(R.id.tab_03);
    }


    @Override
    public void setData(BaseAqiHolder holder, int position, Weather weatherbean, SelectedCityEntity model) {
        // Daily air quality must be present even though only real-time values are displayed;
        // without it the table is not touched.
        if (weatherbean == null || weatherbean.getDaily() == null||weatherbean.getDaily().getAirQuality() == null) {
            return;
        }

        // 数据未改变不刷新
        if (weatherbean == mWeather) return;

        // Saved before the real-time check, so a Weather lacking real-time air quality is
        // remembered and the table keeps its previous values for that instance.
        mWeather = weatherbean;
        if (weatherbean.getRealtime()==null||weatherbean.getRealtime().getAirQuality()==null)return;
        RealtimeBean.AirQualityBean airQualityBean = weatherbean.getRealtime().getAirQuality();
        // Values stay as strings and are passed through unparsed, so any formatting or empty
        // handling is left to TableItemView.
        String pm25 = airQualityBean.getPm25();
        String pm10 = airQualityBean.getPm10();
        String so2 = airQualityBean.getSo2();
        String no2 = airQualityBean.getNo2();
        String co = airQualityBean.getCo();
        String o3 = airQualityBean.getO3();
        mTabPm25.setValue("PM2.5", pm25, "可入肺颗粒物", "μg/m³");
        mTabPm10.setValue("PM10", pm10, "可吸入颗粒物", "μg/m³");
        mTabS02.setValue("SO2", so2, "二氧化硫", "μg/m³");
        mTabNo2.setValue("NO2", no2, "二氧化氮", "μg/m³");
        // CO is the one pollutant given in mg/m³; the other five use μg/m³.
        mTabCo.setValue("CO", co, "一氧化碳", "mg/m³");
        mTab03.setValue("O3", o3, "臭氧", "μg/m³");
    }

}
