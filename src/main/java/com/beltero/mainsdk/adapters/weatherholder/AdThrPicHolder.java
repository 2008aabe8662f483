/*
 * Shows a three-picture ad row. The constructor turns off the ADGroup's padding and sets its
 * minimum height to 0, setAd loads the ad_info_three_index_2 slot, and weather binding does
 * nothing.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdThrPicHolder extends BaseWeatherHolder {
    Logger logger= LoggerFactory.getLogger("AdThrPicHolderSsyb");
    ADGroup adGroup;

    public AdThrPicHolder(View rootView) {
        super(rootView);
        adGroup=rootView.findViewById(R.id.ad_holder);
      adGroup.setShowPad(false);
      adGroup.setGroupMinHeight(0);

    }
    public void setAd(){

        // The loaded check keeps a second setAd call from loading the same slot twice; it only
        // logs.
        if (!adGroup.isLoaded()) {
            logger.info("加载：ad_info_three_index_2");

            adGroup.loadAd("ad_info_three_index_2");
        }else{
            logger.info("不加载：ad_info_three_index_2");
        }
    }


    @Override
    public void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city) {

    }
}
