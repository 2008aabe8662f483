/*
 * Holds a mid-list ad row whose only work is in setAd. Weather binds are ignored, and the ADGroup
 * in ad_in_container is looked up once in the constructor.
 */
package com.beltero.mainsdk.adapters.weatherholder.hy;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMidHolderHy extends HyBaseWeatherHolder {
    /**
     * Static, so one logger is shared by every instance of this holder.
     */
    static Logger mLogger = LoggerFactory.getLogger("AdMidHolderHy");

    public AdMidHolderHy(View itemView) {
        super(itemView);
        adGroup = (ADGroup) itemView.findViewById(R.id.ad_in_container);
    }
    ADGroup adGroup;

    @Override
    public void setData(HyBaseWeatherHolder holder, int position, Weather weather, final SelectedCityEntity city) {

    }


    /**
     * Loads the "ad_info_lr_index_1" slot once. Later binds find the group loaded and only log.
     */
    @Override
    public void setAd() {
        if (!adGroup.isLoaded()) {
            mLogger.info("加载：setAd:ad_info_lr_index_1");
            adGroup.loadAd("ad_info_lr_index_1");
        }else{
            mLogger.info("不加载：setAd:ad_info_lr_index_1");
        }
    }
}
