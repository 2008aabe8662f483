/*
 * Refreshes one widget size at a time from cached data, following the same steps as WidgetHelper's
 * update methods. Each method takes the city from WidgetHelper.getWidgetCity and reads its cached
 * weather from Global without fetching. It then passes both, with viewIds and isByHand, to the
 * matching renderer.
 */
package com.beltero.mainsdk.widgets.helper;

import android.content.Context;

import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.beltero.mainsdk.widgets.remoteviews.Remote11;
import com.beltero.mainsdk.widgets.remoteviews.Remote41;
import com.beltero.mainsdk.widgets.remoteviews.Remote42;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetUtil {
    /**
     * The logger is created under the same name as WidgetHelper's, so its output appears under
     * that tag.
     */
    static Logger logger = LoggerFactory.getLogger("WidgetHelper");


    public static void update41Widget(Context context, int[] viewIds,boolean isByHand){
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        Weather cacheWeather = Global.create().getCacheWeather(cityEntity);
        Remote41.create().showData(context, cacheWeather, cityEntity,isByHand,viewIds);
    }
    public static void update11Widget(Context context,int[] viewIds,boolean isByHand){
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        Weather cacheWeather = Global.create().getCacheWeather(cityEntity);
        Remote11.create().showData(context, cacheWeather, cityEntity,isByHand,viewIds);
    }

    public static void update42Widget(Context context,int[] viewIds,boolean isByHand){
        SelectedCityEntity cityEntity = WidgetHelper.getWidgetCity();
        Weather cacheWeather = Global.create().getCacheWeather(cityEntity);
        Remote42.create().showData(context, cacheWeather, cityEntity,isByHand,viewIds);
    }
}
