/*
 * Puts one fixed city and a hand-written Weather into the shared Global city list and weather
 * cache before each test. Widgets are then created through Robolectric's ShadowAppWidgetManager to
 * check the views the providers draw and the activity a tap starts. A third test checks which
 * selected city the widget uses as cities are added, flagged and removed. setUp clears the list
 * each time because Global's list is shared state.
 */
package com.beltero.mainsdk.widgets.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.activitys.SplashActivity;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider1x1;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider4x1;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.UTCUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WidgetHelperTest {
    /**
     * The application context is used both for the SaveData store and for the widget manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SelectedCityEntity city;

    /**
     * Province, city and coordinates are fixed; located is passed to fromCityEntity, and the last
     * test sets it true for a second city.
     */
    static SelectedCityEntity city(String district, boolean located) {
        CityEntity e = new CityEntity();
        e.setProvince("北京市");
        e.setCity("北京市");
        e.setDistrict(district);
        e.setLat("39.96");
        e.setLng("116.30");
        return SelectedCityEntity.fromCityEntity(e, located);
    }

    @Before
    public void setUp() {
        // The named SaveData store is opened before any Global call, in the same way
        // NotificationUtilTest does.
        SaveData.open(context, "HY_CALENDAR_CACHE");
        city = city("海淀区", false);
        // Clearing first leaves this city as the only one, so it is the widget city in the first
        // two tests.
        Global.create().getCitys().clear();
        Global.create().getCitys().add(city);
        // Today's date is computed in GMT+8 as yyyy-MM-dd, so the single daily entry, with its
        // +08:00 suffix, is dated today in the same zone.
        String today = UTCUtil.createSdf("yyyy-MM-dd").format(UTCUtil.createGMT8().getTime());
        // Gson's fromJson reads leniently, which is what lets it accept the unquoted keys and
        // single-quoted string.
        Global.create().setWeather(new Gson().fromJson("{realtime:{temperature:23.6,skycon:CLEAR_DAY},"
                + "daily:{temperature:[{date:'" + today + "T00:00+08:00',max:27.6,min:18.2}]}}", Weather.class), city);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetUpdateDrawsTheCityWeather() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget runs the provider's update for a new widget, and getViewFor returns the
        // view that update produced.
        View view = widgets.getViewFor(widgets.createWidget(AppWidgetProvider4x1.class, R.layout.appwidget_content_layout_4x1));
        assertEquals("海淀区", text(view, R.id.appwidget_city_text_view));
        // Values are truncated, not rounded: 23.6 shows as "23°", and 18.2 and 27.6 show as
        // "18°~27°". CLEAR_DAY shows as "晴".
        assertEquals("23°", text(view, R.id.appwidget_condition_temperature_view));
        assertEquals("晴", text(view, R.id.appwidget_condition_desc_view));
        assertEquals("18°~27°", text(view, R.id.appwidget_temperature_range_view));
    }

    @Test
    public void widgetTapOpensTheSplashWithTheCity() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        View view = widgets.getViewFor(widgets.createWidget(AppWidgetProvider1x1.class, R.layout.appwidget_content_layout_1x1));
        view.findViewById(R.id.appwidget_date_condition_layout).performClick();
        // The click fires the widget's pending intent. The started activity must be
        // SplashActivity, with action "action_widget" and the city's key as extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("action_widget", started.getStringExtra("action"));
        assertEquals(city.genKey(), started.getStringExtra("city"));
    }

    @Test
    public void widgetCityIsTheFlaggedOneElseTheLocatedOneElseTheFirst() {
        // With no city flagged, the located city wins over the first city even though it was added
        // second.
        SelectedCityEntity located = city("朝阳区", true);
        Global.create().getCitys().add(located);
        assertSame(located, WidgetHelper.getWidgetCity());
        // Once changeWidgetCity flags the first city, the flagged city wins over the located one.
        Global.create().changeWidgetCity(city);
        assertSame(city, WidgetHelper.getWidgetCity());
        Global.create().getCitys().remove(located);
        // With the located city removed and the flag cleared, the first city in the list is
        // returned.
        city.setWidgetCity(false);
        assertSame(city, WidgetHelper.getWidgetCity());
    }
}
