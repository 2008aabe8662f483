package com.beltero.mainsdk.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.activitys.HomeActivity;
import com.elvedex.caiyundata.Global;
import com.elvedex.caiyundata.responses.weather.DailyBean;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.common.utils.UTCUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TabDetailFragmentTest {
    /** The detail opens on today, then on the day a row asked for, with the server's temperatures of that day. */
    @Test
    public void showsTheServersValuesForTheSelectedDay() throws Exception {
        TestServer.start();
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        Global.create().addSelected(CityManager.create().queryCityBuKeyWords("浦东").get(0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment detail = TabDetailFragment.newInstance();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail, TabDetailFragment.TAG).commitNow();
        TestServer.await(() -> Global.create().getCacheWeather(home.getCurrentCity()) != null);
        TextView temperature = detail.getView().findViewById(R.id.forty_wdc_temperature_view);
        assertEquals(temperatureOf(home, dayAfter(0)), temperature.getText().toString());

        String day = dayAfter(3);
        Bundle args = new Bundle();
        args.putString(TabDetailFragment.DATE_INDEX, day);
        home.getSupportFragmentManager().beginTransaction().hide(detail).commitNow();
        detail.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().show(detail).commitNow();
        assertEquals(temperatureOf(home, day), temperature.getText().toString());
    }

    private static String dayAfter(int add) {
        return com.beltero.mainsdk.utils.TimeUtil.getTodayAddDayDate(add);
    }

    private static String temperatureOf(HomeActivity home, String day) {
        for (DailyBean.TemperatureBean t : Global.create().getCacheWeather(home.getCurrentCity()).getDaily().getTemperature()) {
            if (t.getDate().startsWith(day)) {
                return (int) Float.parseFloat(t.getMin()) + "~" + (int) Float.parseFloat(t.getMax()) + "℃";
            }
        }
        return null;
    }
}
