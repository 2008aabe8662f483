/*
 * Turns a HyLocation into a CityEntity and passes it to Global.updateLocationCity under two
 * policies. Both first scan the saved cities for an entry marked as a location.
 * updateLocationForce applies the 20-city limit and lets the caller choose forceUpdate.
 * updateLocationIfNessary always forces, but only acts when there are no saved cities or a
 * location entry already exists.
 */
package com.beltero.mainsdk.activitys;

import android.widget.Toast;

import com.elvedex.caiyundata.Global;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.ToastCompat;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.AppHelper;
import com.elvedex.location.HyLocation;

import java.util.List;

public class LocationUtil {
    public static boolean updateLocationForce(HyLocation hyLocation, boolean forceUpdate) {
        if(hyLocation == null) {
            return false;
        }
        boolean addLoc = true;
        List<SelectedCityEntity> citys = Global.create().getCitys();
        boolean hasLocCity = false;
        if (AppHelper.checkCollection(citys)) {
            for (SelectedCityEntity city : citys) {
                if (city.getIsLocation()) {
                    hasLocCity = true;
                    break;
                }
            }
        }

        // The 20-city limit applies only when no location entry exists yet. Example: 20 saved
        // cities with none located gives a toast and false; if one of them is located, the update
        // goes ahead.
        if (!hasLocCity && AppHelper.checkCollection(citys) && citys.size() >= 20) {
            addLoc = false;
            ToastCompat.show(BaseApplication.getInstance(),"最多支持添加20个城市",Toast.LENGTH_SHORT);
        }
        if(!addLoc) {
            return false;
        }
        CityEntity entity = new CityEntity();
        entity.setProvince(hyLocation.getProvince());
        entity.setCity(hyLocation.getCity());
        entity.setDistrict(hyLocation.getDistrict());
        // The district doubles as the short name, and the coordinates are turned into strings by
        // concatenation.
        entity.setShortname(hyLocation.getDistrict());
        entity.setAddress(hyLocation.getHyStreet());
        entity.setLat(hyLocation.getLatitude()+"");
        entity.setLng(hyLocation.getLongitude()+"");
        entity.setCityId(hyLocation.getCityId());
        return Global.create().updateLocationCity(entity, forceUpdate);
    }

    public static boolean updateLocationIfNessary(HyLocation hyLocation) {
        List<SelectedCityEntity> citys = Global.create().getCitys();
        boolean hasLocCity = false;
        if (AppHelper.checkCollection(citys)) {
            for (SelectedCityEntity city : citys) {
                if (city.getIsLocation()) {
                    hasLocCity = true;
                    break;
                }
            }
        }

        // 没有城市，或已有定位城市时才更新定位城市
        if (!AppHelper.checkCollection(citys) || hasLocCity) {
            CityEntity entity = new CityEntity();
            entity.setProvince(hyLocation.getProvince());
            entity.setCity(hyLocation.getCity());
            entity.setDistrict(hyLocation.getDistrict());
            entity.setShortname(hyLocation.getDistrict());
            entity.setAddress(hyLocation.getHyStreet());
            entity.setLat(hyLocation.getLatitude()+"");
            entity.setLng(hyLocation.getLongitude()+"");
            entity.setCityId(hyLocation.getCityId());
            return Global.create().updateLocationCity(entity, true);
        }
        // Reached when saved cities exist but none of them is a location entry, so the user's list
        // is left unchanged.
        return false;
    }

}
