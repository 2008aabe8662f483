/*
 * Renders the 4x1 weather widget. setData picks the widget instances to update, then for each one
 * builds fresh RemoteViews from the 4x1 layout, fills in the city and either the weather or
 * placeholders, sets the refresh indicator and click intents, and hands the views to
 * AppWidgetManager. The value and intent helpers come from BaseRemote. A single shared instance is
 * reached through create(), and showNav runs setData with every input empty.
 */
package com.beltero.mainsdk.widgets.remoteviews;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import cn.norbelix.ui.mainsdk.R;

import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.utils.AppHelper;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider4x1;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Remote41 extends BaseRemote {

    /**
     * Created when the class loads; the private constructor leaves create() as the only way to
     * reach it.
     */
    private static Remote41 instance = new Remote41();
    Logger logger = LoggerFactory.getLogger("Remote41");

    public static Remote41 create() {
        return instance;
    }

    private Remote41() {
    }

    @Override
    protected void setData(Context context, Weather weather, SelectedCityEntity selectedCityEntity, boolean showAni, int[] widgetIds) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName me = new ComponentName(context, AppWidgetProvider4x1.class);
        // A null or empty array means every instance. For example, null expands to all ids bound
        // to AppWidgetProvider4x1, so a caller refreshes one widget by passing its id or all of
        // them by passing nothing.
        if(widgetIds == null || widgetIds.length == 0){
            widgetIds = appWidgetManager.getAppWidgetIds(me);
        }

        if (widgetIds != null && widgetIds.length > 0) {
            for (int widgetId : widgetIds) {
                // Each widget gets RemoteViews built from scratch. updateAppWidget replaces the
                // widget's whole view, so every text, image, visibility and click target must be
                // set on each pass.
                RemoteViews mViews = new RemoteViews(AppHelper.getPackageName(context),
                        R.layout.appwidget_content_layout_4x1);
                // 城市（定位城市）
                if (selectedCityEntity != null) {
                    mViews.setTextViewText(R.id.appwidget_city_text_view, selectedCityEntity.getShortAddress());
                } else {
                    mViews.setTextViewText(R.id.appwidget_city_text_view, getNavCityName());
                }
                // Without weather, the icon uses BaseRemote's placeholder and all three text
                // fields are set to empty strings.
                if (weather != null) {
                    // 天气图标和文本
                    int iconRes = getRealTimeResId(weather);
                    mViews.setImageViewResource(R.id.appwidget_weather_image_view, iconRes);
                    mViews.setTextViewText(R.id.appwidget_condition_temperature_view,
                            getRealTimeTemp(weather));
                    mViews.setTextViewText(R.id.appwidget_temperature_range_view,
                            getTempDay(weather));
                    mViews.setTextViewText(R.id.appwidget_condition_desc_view,
                            getWeaDay(weather));
                } else {
                    // 天气图标和文本
                    mViews.setImageViewResource(R.id.appwidget_weather_image_view,
                            getNavWeaIcon());
                    mViews.setTextViewText(R.id.appwidget_condition_temperature_view,
                            "");
                    mViews.setTextViewText(R.id.appwidget_temperature_range_view,
                            "");
                    mViews.setTextViewText(R.id.appwidget_condition_desc_view,
                           "");
                }
                // Exactly one indicator is visible. true shows the refreshing view and hides the
                // refreshed one, and false does the reverse; INVISIBLE keeps each view's space in
                // the layout.
                if (showAni) {
                    logger.info("...转圈...");
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshing, View.VISIBLE);
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshed, View.INVISIBLE);
                } else {
                    logger.info("...不转圈...");
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshing, View.INVISIBLE);
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshed, View.VISIBLE);
                }
                //点击事件
                mViews.setOnClickPendingIntent(R.id.appwidget_time_clock_view, getClockPendingIntent(context));
                mViews.setOnClickPendingIntent(R.id.appwidget_date_clock_view, getCalendarPendingIntent(context));
                // Both indicators get the same refresh intent, so a tap works whichever one is
                // showing.
                mViews.setOnClickPendingIntent(R.id.appwidget_condition_refreshed, getPendingRefresh(context));
                mViews.setOnClickPendingIntent(R.id.appwidget_condition_refreshing, getPendingRefresh(context));
                // The date area, weather icon and city label all open the main screen with the
                // city's genKey(), or with an empty key when no city is known.
                if (selectedCityEntity != null) {
                    mViews.setOnClickPendingIntent(R.id.appwidget_date_condition_layout, super.getMainPendingIntent(context, selectedCityEntity.genKey()));
                    mViews.setOnClickPendingIntent(R.id.appwidget_weather_image_view, super.getMainPendingIntent(context, selectedCityEntity.genKey()));
                    mViews.setOnClickPendingIntent(R.id.appwidget_city_text_view, super.getMainPendingIntent(context, selectedCityEntity.genKey()));
                } else {
                    mViews.setOnClickPendingIntent(R.id.appwidget_date_condition_layout, super.getMainPendingIntent(context, ""));
                    mViews.setOnClickPendingIntent(R.id.appwidget_weather_image_view, super.getMainPendingIntent(context, ""));
                    mViews.setOnClickPendingIntent(R.id.appwidget_city_text_view, super.getMainPendingIntent(context, ""));
                }
                appWidgetManager.updateAppWidget(widgetId, mViews);
            }
        }

    }

    /**
     * Puts every 4x1 widget in its placeholder state: null weather and city select the placeholder
     * branches, false shows the refreshed indicator, and null ids mean all instances.
     */
    public void showNav(Context context) {
        setData(context, null, null, false, null);
    }
}
