/*
 * Drives a widget refresh end to end under Robolectric. A 4x2 widget is placed while a single
 * selected city holds a cached weather, and then the refresh broadcast is sent. The test checks
 * that the receiver starts AppWidgetUpdateService with the animation extra. It then runs that
 * service itself and waits until the local test server's answer replaces the cached weather. The
 * last check compares the temperature text drawn in the widget with the text RemoteViewHelper
 * derives from the new weather.
 */
package com.beltero.mainsdk.widgets.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.widgets.helper.RemoteViewHelper;
import com.beltero.mainsdk.widgets.provider.AppWidgetProvider4x2;
import com.beltero.mainsdk.widgets.remoteviews.BaseRemote;
import com.beltero.mainsdk.widgets.services.AppWidgetUpdateService;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.Weather;
import com.elvedex.city.CityEntity;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.common.base.BaseApplication;
import com.google.gson.Gson;

import localserver.ApiServer;
import localserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WidgetReceiverTest {

    @After
    public void tearDown() {
        // Runs after every test, so the server started inside the test body is shut down even when
        // an assertion fails.
        ApiServer.stop();
    }

    @Test
    public void refreshTapFetchesNewWeatherAndRedrawsTheWidget() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CityEntity e = new CityEntity();
        e.setProvince("北京");
        e.setCity("北京");
        e.setDistrict("东城");
        e.setCityId("101010100");
        e.setApicityid("101010100");
        e.setLng("116.41");
        e.setLat("39.92");
        SelectedCityEntity city = SelectedCityEntity.fromCityEntity(e, false);
        // The global city list is cleared and given only this city, so the refresh has exactly one
        // city to fetch for.
        Global.create().getCitys().clear();
        Global.create().getCitys().add(city);
        // Seeds the cache with a parsed weather object; the later wait compares by identity
        // against this instance, so any new object stored by the fetch ends it.
        Weather old = new Gson().fromJson("{realtime:{temperature:-40,skycon:CLEAR_DAY}}", Weather.class);
        Global.create().setWeather(old, city);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidgetProvider4x2.class, R.layout.appwidget_content_layout_4x2);
        // Drops services started while the widget was created, so getNextStartedService returns
        // the one the refresh broadcast starts.
        shadowOf(app).clearStartedServices();

        // Limits delivery of the refresh action to this app's own package.
        app.sendBroadcast(new Intent(BaseRemote.WIDGET_REFRESH_ACTION).setPackage(app.getPackageName()));
        // The broadcast is delivered on the main looper, so it must be idled before the started
        // service can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppWidgetUpdateService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("show_animation", false));

        // Robolectric does not run a started service by itself; the captured intent is handed to a
        // built service and onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(AppWidgetUpdateService.class, start).create().startCommand(0, 1);
        // The fetch completes asynchronously, so the test waits until the cache holds an object
        // other than old.
        TestServer.await(() -> Global.create().getCacheWeather(city) != old);
        Weather fresh = Global.create().getCacheWeather(city);
        assertNotSame(old, fresh);
        // getViewFor gives the view inflated for this widget id, so the text is whatever the
        // RemoteViews last applied.
        TextView temp = widgets.getViewFor(id).findViewById(R.id.appwidget_condition_temperature_view);
        assertEquals(RemoteViewHelper.getRealTimeTemp(fresh), temp.getText().toString());
    }
}
