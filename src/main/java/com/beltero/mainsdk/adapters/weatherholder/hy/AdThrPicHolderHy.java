/*
 * Shows a three-picture ad row. The constructor finds the ADGroup and configures it once, binds
 * ignore weather, and setAd loads slot "ad_info_three_index_2" unless the group already reports
 * loaded.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdThrPicHolderHy extends HyBaseWeatherHolder {
    Logger logger = LoggerFactory.getLogger("AdThrPicHolderSsyb");

    public AdThrPicHolderHy(View itemView) {
        super(itemView);
        adGroup = (ADGroup) itemView.findViewById(R.id.ad_holder);
        // Configured in the constructor so these settings apply before any setAd call starts a
        // load.
        adGroup.setShowPad(false);
        adGroup.setGroupMinHeight(0);
    }

    ADGroup adGroup;

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, SelectedCityEntity cityEntity) {

    }

    @Override
    public void setAd() {
        // Checking isLoaded keeps a rebound row from requesting a second ad into the same group.
        if (!adGroup.isLoaded()) {
            logger.info("加载：ad_info_three_index_2");
            adGroup.loadAd("ad_info_three_index_2");
        } else {
            logger.info("不加载：ad_info_three_index_2");
        }

    }
}
