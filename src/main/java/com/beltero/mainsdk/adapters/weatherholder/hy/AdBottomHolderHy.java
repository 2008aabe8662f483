/*
 * Shows a bottom ad row in the weather list. It ignores the weather bind and acts only when setAd
 * is called, which asks the ADGroup found in the constructor for its slot.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdBottomHolderHy extends HyBaseWeatherHolder {
    Logger logger = LoggerFactory.getLogger("AdBottomHolderHy");

    public AdBottomHolderHy(View itemView) {
        super(itemView);
        // The cast assumes the layout's ad_holder view is an ADGroup; any other view type there
        // throws ClassCastException when the holder is created.
        adGroup = (ADGroup) itemView.findViewById(R.id.ad_holder);
        adGroup.setGroupMinHeight(0);
    }

    ADGroup adGroup;

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, final SelectedCityEntity city) {

    }


    /**
     * Requests "ad_info_big_index_3" only while the group reports not loaded, so rebinding this row
     * keeps the existing ad.
     */
    @Override
    public void setAd() {
        if (!adGroup.isLoaded()) {
            logger.info("加载：setAd:ad_info_big_index_3");
            adGroup.loadAd("ad_info_big_index_3");
        }else{
            logger.info("不加载：setAd:ad_info_big_index_3");
        }
    }
}
