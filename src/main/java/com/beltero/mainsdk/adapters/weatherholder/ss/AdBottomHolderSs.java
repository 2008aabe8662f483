/*
 * Binds a bottom ad slot in the weather list, which shows no weather data, so setData ignores its
 * arguments. The constructor finds the ADGroup view. setAd asks the group to load the fixed slot
 * key only while it reports nothing loaded, so repeated setAd calls on the holder skip the request
 * and only log.
 */
package com.beltero.mainsdk.adapters.weatherholder.ss;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 底部广告插件
 */
public class AdBottomHolderSs extends SsBaseWeatherHolder {

    Logger logger = LoggerFactory.getLogger("AdBottomHolderHy");
    ADGroup adGroup;


    public AdBottomHolderSs(View itemView) {
        super(itemView);
        adGroup = itemView.findViewById(R.id.ad_holder);
        adGroup.setGroupMinHeight(0);//最小高度为0
    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weatherItem, SelectedCityEntity city) {
    }

    @Override
    public void setAd() {
        if (!adGroup.isLoaded()) {
            logger.info("加载：setAd:ad_info_big_index_3");
            adGroup.loadAd("ad_info_big_index_3");
        } else {
            logger.info("不加载：setAd:ad_info_big_index_3");
        }
    }
}
