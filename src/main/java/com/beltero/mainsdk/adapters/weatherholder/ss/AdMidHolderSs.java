/*
 * Shows an in-list ad slot inside the weather feed. The constructor looks up the ADGroup
 * container, and setData leaves the row untouched. setAd loads the fixed slot key only while the
 * group says it is not loaded, and logs which of the two cases happened.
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
 * 列表广告插件
 */
public class AdMidHolderSs extends SsBaseWeatherHolder {
    static Logger mLogger = LoggerFactory.getLogger("AdMidHolderHy");
    ADGroup adGroup;

    public AdMidHolderSs(View itemView) {
        super(itemView);
        adGroup = itemView.findViewById(R.id.ad_in_container);

    }

    @Override
    public void setData(SsBaseWeatherHolder holder, int position, Weather weatherItem, SelectedCityEntity city) {

    }


    @Override
    public void setAd() {
        if (!adGroup.isLoaded()) {
            mLogger.info("加载：setAd:ad_info_lr_index_1");
            adGroup.loadAd("ad_info_lr_index_1");
        } else {
            mLogger.info("不加载：setAd:ad_info_lr_index_1");
        }
    }

}
