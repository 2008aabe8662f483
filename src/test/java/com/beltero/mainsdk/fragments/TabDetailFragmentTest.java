/*
 * Opens the home activity on a city from the bundled database and adds the detail fragment before
 * each test. Once the local server's weather is cached, the tests compare the fragment's
 * temperature, hourly title and AQI views with that cached daily data for the chosen day. One test
 * changes the day through fragment arguments between a hide and a show; the other taps a calendar
 * cell. The helpers find a day's entry by matching the start of its date string.
 */
package com.beltero.mainsdk.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.elvedex.views.constant.AqiLevels;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Calendar;

import localserver.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TabDetailFragmentTest {
    /**
     * Both fields are set in openTheDetail. The tests read the fragment's views through detail and
     * the cached weather through home's current city.
     */
    private HomeActivity home;
    private Fragment detail;

    /** Home on 浦东 with the detail fragment added, once the server's weather is cached. */
    @Before
    public void openTheDetail() throws Exception {
        // The server runs before the activity is built, so a fetch made during setup can reach it.
        TestServer.start();
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        Global.create().addSelected(CityManager.create().queryCityBuKeyWords("浦东").get(0));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        detail = TabDetailFragment.newInstance();
        // commitNow makes the fragment's view exist before the wait and before the tests look up
        // views in it.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail, TabDetailFragment.TAG).commitNow();
        TestServer.await(() -> Global.create().getCacheWeather(home.getCurrentCity()) != null);
    }

    /** The detail opens on today, then on the day a row asked for, with the server's temperatures of that day. */
    @Test
    public void showsTheServersValuesForTheSelectedDay() throws Exception {
        // The view is looked up once and read again after the day changes. The second check
        // therefore also requires the fragment to update this same view.
        TextView temperature = detail.getView().findViewById(R.id.forty_wdc_temperature_view);
        // dayAfter(0) is today's date, which is the day the fragment opens on.
        assertEquals(temperatureOf(home, dayAfter(0)), temperature.getText().toString());

        String day = dayAfter(3);
        Bundle args = new Bundle();
        args.putString(TabDetailFragment.DATE_INDEX, day);
        // The new DATE_INDEX is set while the fragment is hidden. The expected text, for the day
        // three days after today, only appears if showing the fragment again makes it use its new
        // arguments.
        home.getSupportFragmentManager().beginTransaction().hide(detail).commitNow();
        detail.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().show(detail).commitNow();
        assertEquals(temperatureOf(home, day), temperature.getText().toString());
    }

    /** Daily lists start with yesterday: tapping tomorrow in the calendar titles the hours with tomorrow's date and shows tomorrow's average AQI. */
    @Test
    public void tappingTomorrowShowsTomorrowsHoursTitleAndAqi() throws Exception {
        LocalDate tomorrow = LocalDate.parse(dayAfter(1));
        // A day cell's text starts with the day of month followed by a line break. So "5\n"
        // matches day 5 but not 15 or 25.
        findDayCell(detail.getView().findViewById(R.id.forty_weather_calendar_view_pager), tomorrow.getDayOfMonth() + "\n").performClick();
        // Idling the main looper runs the work the click posted, so the title and AQI are updated
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView hoursTitle = detail.getView().findViewById(R.id.hours_root);
        assertEquals(tomorrow.getMonthValue() + "月" + tomorrow.getDayOfMonth() + "日小时天气", hoursTitle.getText().toString());
        int aqi = 0;
        // If several entries start with tomorrow's date, the last one wins. If none does, aqi
        // stays 0 and the expected text is built for level 0. The chn average is truncated by the
        // int cast.
        for (DailyBean.AirQualityBean.AqiBean a : Global.create().getCacheWeather(home.getCurrentCity()).getDaily().getAirQuality().getAqi()) {
            if (a.getDate().startsWith(dayAfter(1))) aqi = (int) a.getAvg().getChn();
        }
        TextView aqiView = detail.getView().findViewById(R.id.forty_wdc_aqi_view);
        // The expected text is the level description followed directly by the number, with no
        // separator.
        assertEquals(AqiLevels.getDescription(aqi, false) + aqi, aqiView.getText().toString());
    }

    /** The calendar cell a user taps for a day: clickable, its text starting with the day of month. */
    private static View findDayCell(View view, String prefix) {
        // Only a clickable TextView whose text begins with the prefix matches. The search is
        // depth-first in child order and returns the first match, or null if there is none.
        if (view instanceof TextView && view.hasOnClickListeners() && ((TextView) view).getText().toString().startsWith(prefix)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDayCell(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String dayAfter(int add) {
        // LocalDate.parse in the calendar test requires this to be an ISO yyyy-MM-dd string. The
        // startsWith checks rely on it being the prefix of the cached daily dates.
        return com.beltero.mainsdk.utils.TimeUtil.getTodayAddDayDate(add);
    }

    /**
     * Both values are truncated toward zero and joined with "~" and "℃", so a min of 18.7 and a
     * max of 27.2 give "18~27℃". Returns null when no daily entry starts with the day.
     */
    private static String temperatureOf(HomeActivity home, String day) {
        for (DailyBean.TemperatureBean t : Global.create().getCacheWeather(home.getCurrentCity()).getDaily().getTemperature()) {
            if (t.getDate().startsWith(day)) {
                return (int) Float.parseFloat(t.getMin()) + "~" + (int) Float.parseFloat(t.getMax()) + "℃";
            }
        }
        return null;
    }
}
