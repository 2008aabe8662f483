/*
 * Shows the bottom ad row of the weather list. Weather data is ignored, and setAd fills the row's
 * ADGroup from the ad_info_big_index_3 slot.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdBottomHolder  extends BaseWeatherHolder {
    Logger logger= LoggerFactory.getLogger("AdBottomHolder");
    ADGroup adGroup;

    public AdBottomHolder(View itemView) {
        super(itemView);

        adGroup=itemView.findViewById(R.id.ad_holder);
       adGroup.setGroupMinHeight(0);

    }
    /**
     * 设置数据
     * @param holder
     */
    @Override
    public void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city) {

    }
    public void setAd(){
        // The slot loads only while the group reports nothing loaded, so a repeated setAd call, as
        // on rebinding, just logs and skips.
        if (!adGroup.isLoaded()) {
            logger.info("加载：setAd:ad_info_big_index_3");

            adGroup.loadAd("ad_info_big_index_3");
        }else{
            logger.info("不加载：setAd:ad_info_big_index_3");
        }

    }
}
