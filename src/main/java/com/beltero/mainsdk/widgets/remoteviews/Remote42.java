/*
 * Draws the 4x2 weather widget the same way the 4x1 renderer does, but with the 4x2 layout and the
 * ids bound to AppWidgetProvider4x2. setData resolves the target ids, then for each one builds a
 * new RemoteViews, writes the city, weather text and icon or blanks, toggles the refreshing and
 * refreshed views, wires click intents and pushes the result. One eagerly created instance is
 * returned by create(), and showNav feeds setData all-null input.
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
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider4x2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Remote42 extends BaseRemote {

    /**
     * Static and initialized before the instance below, so it is ready when setData first logs.
     */
    static Logger logger = LoggerFactory.getLogger("Remote42");

    private static Remote42 instance = new Remote42();

    public static Remote42 create() {
        return instance;
    }

    private Remote42() {
    }

    @Override
    protected void setData(Context context, Weather weather, SelectedCityEntity selectedCityEntity, boolean showAni, int[] widgetIds) {
        logger.info("setData,showAnimation:{}", showAni);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName me = new ComponentName(context, AppWidgetProvider4x2.class);
        // No ids, or an empty array, widens the update to every placed 4x2 widget. Passing one id
        // touches only that widget.
        if (widgetIds == null || widgetIds.length == 0) {
            widgetIds = appWidgetManager.getAppWidgetIds(me);
        }

        if (widgetIds != null && widgetIds.length > 0) {
            for (int widgetId : widgetIds) {
                // Fresh views per widget, because updateAppWidget swaps in the complete view.
                // Anything not set in this pass would fall back to the layout's own state.
                RemoteViews mViews = new RemoteViews(AppHelper.getPackageName(context),
                        R.layout.appwidget_content_layout_4x2);
                // 城市（定位城市）
                if (selectedCityEntity != null) {
                    mViews.setTextViewText(R.id.appwidget_city_text_view, selectedCityEntity.getShortAddress());
                } else {
                    mViews.setTextViewText(R.id.appwidget_city_text_view, getNavCityName());
                }
                // A null weather draws the placeholder icon and clears the temperature, range and
                // description fields.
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
                // The two indicator views swap visibility, so only one shows at a time. Neither is
                // GONE, so the layout does not shift between states.
                if (showAni) {
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshing, View.VISIBLE);
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshed, View.INVISIBLE);
                } else {
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshing, View.INVISIBLE);
                    mViews.setViewVisibility(R.id.appwidget_condition_refreshed, View.VISIBLE);
                }
                //点击事件
                mViews.setOnClickPendingIntent(R.id.appwidget_time_clock_view, getClockPendingIntent(context));
                mViews.setOnClickPendingIntent(R.id.appwidget_date_clock_view, getCalendarPendingIntent(context));
                // The refresh intent goes on both indicators, so tapping works during and after a
                // refresh.
                mViews.setOnClickPendingIntent(R.id.appwidget_condition_refreshed, getPendingRefresh(context));
                mViews.setOnClickPendingIntent(R.id.appwidget_condition_refreshing, getPendingRefresh(context));
                // The three main-screen targets carry the selected city's genKey(), or an empty
                // key when there is no city.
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
     * Shows the placeholder state on all 4x2 widgets, with the refreshed indicator visible,
     * because every argument takes its empty branch.
     */
    public void showNav(Context context) {
        setData(context, null, null, false, null);
    }
}
