package com.elvedex;

import android.text.TextUtils;

import com.elvedex.city.SelectedCityEntity;

/**
 * Fills the weather request fields that a saved city lacks from the city's own data.
 */
public class WhiteUtils {

    /**
     * The API city id of a city saved without one: its own city id.
     */
    public static String completeSpecialCityApiId(SelectedCityEntity city) {
        return city == null ? null : city.getCityId();
    }

    /**
     * The district coordinates ("lng,lat") of a city saved without them: its own coordinates.
     */
    public static String completeSpecialCityApiLnglat(SelectedCityEntity city) {
        if (city == null || TextUtils.isEmpty(city.getLng()) || TextUtils.isEmpty(city.getLat())) {
            return null;
        }
        return city.getLng() + "," + city.getLat();
    }
}
