/*
 * Opens the home activity on a city taken from the bundled city database and adds the air-quality
 * fragment. Once the local server's weather is cached for the current city, it compares the
 * fragment's list rows with the cached realtime air-quality values. The list is measured and laid
 * out by hand so that its rows exist as children to read.
 */
package com.beltero.mainsdk.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.activitys.HomeActivity;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.RealtimeBean;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AqiAqalityFragmentTest {
    /** The air-quality detail lists the server's six pollutants in order, CO shown in μg/m³. */
    @Test
    public void showsTheServersPollutants() throws Exception {
        // The server is started before the activity is built, so any fetch made while the activity
        // sets up can reach it.
        TestServer.start();
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        // The first match for the keyword becomes a selected city, which gives
        // home.getCurrentCity() a city whose weather can be cached.
        Global.create().addSelected(CityManager.create().queryCityBuKeyWords("浦东").get(0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment aqi = AqiAqalityFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, aqi, AqiAqalityFragment.TAG).commitNow();
        TestServer.await(() -> Global.create().getCacheWeather(home.getCurrentCity()) != null);
        RecyclerView list = aqi.getView().findViewById(R.id.air_quality_recycler_view);
        // No rows are bound until the list is measured and laid out, so getChildAt would find
        // nothing. A width of 1080 and a height of up to 4000 leave room for every row read below,
        // up to index 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);

        RealtimeBean.AirQualityBean air = Global.create().getCacheWeather(home.getCurrentCity()).getRealtime().getAirQuality();
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("PM2.5", text(list, 0, R.id.aqi_item_name));
        // The value is truncated, not rounded: a PM2.5 of 35.8 is expected as "35".
        assertEquals(String.valueOf((int) Double.parseDouble(air.getPm25())), text(list, 0, R.id.aqi_item_value));
        // Row 4 holds CO, whose cached value is multiplied by 1000 before truncation, so a cached
        // 0.6 is expected as "600".
        assertEquals(String.valueOf((int) (1000 * Double.parseDouble(air.getCo()))), text(list, 4, R.id.aqi_item_value));
    }

    /**
     * Children are indexed by layout position. That matches adapter position here because the list
     * was laid out from its top without scrolling.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
