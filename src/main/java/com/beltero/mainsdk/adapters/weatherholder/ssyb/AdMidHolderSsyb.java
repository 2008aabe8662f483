/*
 * Turns a list row into a middle ad slot: setAd loads the ad_info_lr_index_1 placement into the
 * ad_in_container ADGroup only while the group reports no ad loaded, and setData ignores weather
 * and city.
 */
package com.beltero.mainsdk.adapters.weatherholder.ssyb;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 中间插入的广告
 */
public class AdMidHolderSsyb extends SsybBaseWeatherHolder {
    ADGroup adGroup;
    static Logger mLogger = LoggerFactory.getLogger("AdMidHolderSsyb");

    public AdMidHolderSsyb(View itemView) {
        super(itemView);
        // Unlike the other two ad holders, the group's minimum height is left as it is here.
        adGroup = itemView.findViewById(R.id.ad_in_container);

    }


    @Override
    public void setAd() {
        if (!adGroup.isLoaded()) {
            mLogger.info("加载：setAd:ad_info_lr_index_1");

            // The load is also logged through the app-wide AppHelper logger.
            AppHelper.getLogger().debug("控件调用广告策略，加载广告");
            adGroup.loadAd("ad_info_lr_index_1");
        } else {
            mLogger.info("不加载：setAd:ad_info_lr_index_1");
        }
    }

    @Override
    public void setData(SsybBaseWeatherHolder aqiHolder, int position, Weather weather,
                        SelectedCityEntity cityEntity) {

    }
}
