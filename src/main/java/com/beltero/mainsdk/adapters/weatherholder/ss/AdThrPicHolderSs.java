/*
 * Hosts a three-picture ad slot among the weather rows. The constructor finds the ADGroup, turns
 * off its custom padding and drops its minimum height to zero. setAd then requests the fixed slot
 * key only while isLoaded is false; on any later call it only logs and skips the request.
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
 * 三图广告插件
 */
public class AdThrPicHolderSs extends SsBaseWeatherHolder {


    Logger logger = LoggerFactory.getLogger("AdThrPicHolderSsyb");
    ADGroup adGroup;


    public AdThrPicHolderSs(View itemView) {
        super(itemView);
        adGroup = itemView.findViewById(R.id.ad_holder);
        adGroup.setShowPad(false);//不根据自定义来设置Padding
        adGroup.setGroupMinHeight(0);//最小高度为0

    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weatherItem, SelectedCityEntity city) {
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
}
