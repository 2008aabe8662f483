/*
 * Turns a list row into a three-image ad slot: setAd loads ad_info_three_index_2 into its ADGroup
 * only while the group reports nothing loaded, and setData ignores weather and city.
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
 * @Description: 三图广告
 */
public class AdThrPicHolderSsyb extends SsybBaseWeatherHolder {
    ADGroup adGroup;
    Logger logger = LoggerFactory.getLogger("AdThrPicHolderSsyb");

    public AdThrPicHolderSsyb(View itemView) {
        super(itemView);
        adGroup = itemView.findViewById(R.id.ad_holder);
        // Padding display is switched off and minimum height set to 0 in the constructor, before
        // setAd can run a load.
        adGroup.setShowPad(false);
        adGroup.setGroupMinHeight(0);
    }

    @Override
    public void setAd() {
        if (!adGroup.isLoaded()) {
            logger.info("加载：ad_info_three_index_2");
            adGroup.loadAd("ad_info_three_index_2");
        } else {
            logger.info("不加载：ad_info_three_index_2");
        }
    }

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather,
                        SelectedCityEntity cityEntity) {

    }
}
