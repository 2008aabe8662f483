/*
 * Turns a list row into a bottom ad slot: it shows no weather, and setAd loads the
 * ad_info_big_index_3 placement into its ADGroup only while that group reports nothing loaded,
 * logging which branch ran.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 最底部的广告
 */
public class AdBottomHolderSsyb extends SsybBaseWeatherHolder {
    Logger logger = LoggerFactory.getLogger("AdBottomHolderSsyb");
    ADGroup adGroup;

    public AdBottomHolderSsyb(View itemView) {
        super(itemView);
        adGroup = itemView.findViewById(R.id.ad_holder);
        adGroup.setGroupMinHeight(0);
    }

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather, SelectedCityEntity realtimeWeatherBean) {
    }

    @Override
    public void setAd() {
        // The isLoaded check means rebinding the row does not request a new ad into a group that
        // already holds one.
        if (!adGroup.isLoaded()) {
            logger.info("加载：setAd:ad_info_big_index_3");
            adGroup.loadAd("ad_info_big_index_3");
        } else {
            logger.info("不加载：setAd:ad_info_big_index_3");
        }
    }
}
