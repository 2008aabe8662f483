/*
 * Renders the 1x1 home-screen widget through a single shared instance. setData asks
 * AppWidgetManager for every widget ID registered to AppWidgetProvider1x1. It builds a fresh
 * layout for each one with the city name, weather icon, temperature and condition, and three click
 * targets that open the app. A null weather gives a cloudy placeholder with empty text. showNav
 * calls setData with no weather and no city to draw that placeholder state.
 */
package com.beltero.mainsdk.widgets.remoteviews;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider1x1;

public class Remote11 extends BaseRemote {
    /**
     * Created when the class loads; the private constructor makes create() the only way to get it.
     */
    private static Remote11 instance = new Remote11();

    private Remote11() {
    }


    public static Remote11 create() {
        return instance;
    }

    @Override
    protected void setData(Context context, Weather weather, SelectedCityEntity city, boolean isMatchCity, int[] widgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName cpName = new ComponentName(context, AppWidgetProvider1x1.class);
        int[] ids = appWidgetManager.getAppWidgetIds(cpName);


        // With no 1x1 widgets placed, nothing is built or updated.
        if (ids != null && ids.length > 0) {
            for (int id : ids) {

                // A fresh RemoteViews per widget; updateAppWidget replaces that widget's previous
                // layout entirely.
                RemoteViews widget = new RemoteViews(AppHelper.getPackageName(context), R.layout.appwidget_content_layout_1x1);
                if (city != null) {
                    widget.setTextViewText(R.id.appwidget_city_text_view, city.getShortAddress());
                } else {
                    // With no city passed, the name comes from getNavCityName: the widget city's
                    // short name, or the add-city label.
                    widget.setTextViewText(R.id.appwidget_city_text_view, super.getNavCityName());
                }

                if (weather != null) {
                    int iconId = getIconResId(weather);
                    widget.setImageViewResource(R.id.appwidget_weather_image_view,iconId);
                    widget.setTextViewText(R.id.appwidget_condition_temperature_view, super.getRealTimeTemp(weather));
                    widget.setTextViewText(R.id.appwidget_condition_desc_view, super.getRealTimeWea(weather));

                }else{
                    // Placeholder state: the cloudy 1x1 icon with the temperature and condition
                    // cleared, so stale values from an earlier update are not kept.
                    widget.setImageViewResource(R.id.appwidget_weather_image_view,R.drawable.appwidget_weather_bg_cloudy_1x1);
                    widget.setTextViewText(R.id.appwidget_condition_temperature_view, "");
                    widget.setTextViewText(R.id.appwidget_condition_desc_view, "");

                }
                if (city != null) {
                    // All three targets open the app for the city key ("" when no city); each call
                    // builds its own PendingIntent with a random request code.
                    widget.setOnClickPendingIntent(R.id.appwidget_date_condition_layout, super.getMainPendingIntent(context,city.genKey()));
                    widget.setOnClickPendingIntent(R.id.appwidget_weather_image_view, super.getMainPendingIntent(context,city.genKey()));
                    widget.setOnClickPendingIntent(R.id.appwidget_city_text_view, super.getMainPendingIntent(context,city.genKey()));
                }else{
                    widget.setOnClickPendingIntent(R.id.appwidget_date_condition_layout, super.getMainPendingIntent(context,""));
                    widget.setOnClickPendingIntent(R.id.appwidget_weather_image_view, super.getMainPendingIntent(context,""));
                    widget.setOnClickPendingIntent(R.id.appwidget_city_text_view, super.getMainPendingIntent(context,""));
                }

                appWidgetManager.updateAppWidget(id, widget);
            }
        }

    }



    public void showNav(Context context) {
        // Redraws every 1x1 widget in the placeholder state, with no weather and no city.
        setData(context, null, null, false, null);

    }
}
