/*
 * Shows the middle ad row of the weather list, using the ADGroup found as ad_in_container in the
 * row view. Weather binding does nothing, and setAd loads the ad_info_lr_index_1 slot.
 */
package com.beltero.mainsdk.adapters.weatherholder;

import android.view.View;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.views.ADGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMidHolder extends BaseWeatherHolder {
    ADGroup adGroup;
    static Logger mLogger= LoggerFactory.getLogger("AdMidHolder");
    public AdMidHolder(View itemView) {
        super(itemView);
        adGroup=itemView.findViewById(R.id.ad_in_container);
    }
    /**
     * 设置数据
     * @param holder
     */
    @Override
    public void setData(BaseWeatherHolder holder, int index, Weather weather, SelectedCityEntity city) {

    }
    public void setAd(){
        // Skips the load when the group already reports loaded, so calling setAd again for a
        // reused row does not request a second ad.
        if (!adGroup.isLoaded()) {
            mLogger.info("加载：setAd:ad_info_lr_index_1");
            adGroup.loadAd("ad_info_lr_index_1");
        }else{
            mLogger.info("不加载：setAd:ad_info_lr_index_1");

        }

    }

}
