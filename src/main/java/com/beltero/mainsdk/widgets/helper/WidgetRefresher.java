/*
 * Refreshes the small, medium or large home-screen widgets by resolving the current city, fetching
 * its weather from the Caiyun data manager and passing both to the matching remote-views singleton
 * along with the target ids. Every call reads city and weather afresh, and the three methods share
 * no state and need no call order.
 */
package com.beltero.mainsdk.widgets.helper;

import android.content.Context;

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherResponse;
import com.elvedex.city.City2;
import com.beltero.mainsdk.widgets.remoteviews.LargeWidgetRemoteViews;
import com.beltero.mainsdk.widgets.remoteviews.MediumWidgetRemoteViews;
import com.beltero.mainsdk.widgets.remoteviews.SmallWidgetRemoteViews;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetRefresher {
    static Logger LOGGER = LoggerFactory.getLogger("WidgetHelper");

    public static void updateSmallWidgets(Context context, int[] appWidgetIds,boolean forceUpdate) {
        // The city is resolved first because both the weather lookup and the remote views are
        // keyed on it.
        City2 city = WidgetHelper.getCurrentCity();
        WeatherResponse weather = CaiyunDataManager.getInstance().getWeather(city);
        // forceUpdate and the id array pass through unchanged; how they are applied is decided
        // inside the remote-views class.
        SmallWidgetRemoteViews.getInstance().updateWithIds(context,weather,city,forceUpdate,appWidgetIds);
    }

    public static void updateMediumWidgets(Context context, int[] appWidgetIds,boolean forceUpdate) {
        City2 city = WidgetHelper.getCurrentCity();
        WeatherResponse weather = CaiyunDataManager.getInstance().getWeather(city);
        MediumWidgetRemoteViews.getInstance().updateWithIds(context,weather,city,forceUpdate,appWidgetIds);
    }

    public static void updateLargeWidgets(Context context, int[] appWidgetIds,boolean forceUpdate) {
        City2 city = WidgetHelper.getCurrentCity();
        WeatherResponse weather = CaiyunDataManager.getInstance().getWeather(city);
        LargeWidgetRemoteViews.getInstance().updateWithIds(context,weather,city,forceUpdate,appWidgetIds);
    }
}
