/*
 * Drives AddCityActivity through its province, city and district fragments, its hot-city grid and
 * the 20-city limit, checking the selection list held by Global. Each test starts with the
 * SaveData cache open, the city database prepared from assets and an empty selection. The test
 * registers itself on EventBus so onJump can collect JumpCityEvent posts. The tap helpers wait 510
 * ms before every tap to get past the activity's tap throttle. settle drains the main looper
 * repeatedly because list rows are loaded in the background.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.events.JumpCityEvent;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.location.HyLocationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddCityActivityTest {
    /**
     * JumpCityEvent posts received while this instance is registered, in arrival order.
     */
    final List<JumpCityEvent> jumps = new ArrayList<>();
    /**
     * The list returned by Global; it is cleared in setUp, and the assertions read it after taps,
     * so the tests rely on it reflecting cities Global adds later.
     */
    List<SelectedCityEntity> citys;

    @Subscribe
    public void onJump(JumpCityEvent event) {
        jumps.add(event);
    }

    @Before
    public void setUp() {
        // Opens the cache and the assets city database that Global and the activities query; both
        // happen before the list is fetched or any activity starts.
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        citys = Global.create().getCitys();
        citys.clear();
        // Paired with the unregister in tearDown, so each test instance receives events only while
        // its own test runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Runs the main looper until the background loads have posted and the condition holds. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 20 ms sleep plus a looper drain, about 2 s in all; the final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Finds the list in the fragment tagged by level (province, city or district), waits until a
     * row for name has loaded, then clicks that row.
     */
    static void tapRow(FragmentActivity activity, String level, String name) throws InterruptedException {
        Thread.sleep(510); // AppHelper.checkBtnTime drops taps within 500 ms of each other
        ListView list = activity.getSupportFragmentManager().findFragmentByTag(level).getView().findViewById(R.id.lst_city);
        ListAdapter adapter = list.getAdapter();
        settle(() -> rowOf(adapter, name) >= 0);
        // The row view is built straight from the adapter because the ListView itself is never
        // laid out here; the click relies on the listener the adapter puts on that view.
        adapter.getView(rowOf(adapter, name), null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Index of the first adapter item equal to name, or -1 when none matches, including when the
     * adapter is still empty.
     */
    static int rowOf(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) return i;
        }
        return -1;
    }

    /**
     * Clicks every cell in the province fragment's hot_city1 row whose tv_city_name text equals
     * name; if no cell matches, nothing is clicked.
     */
    static void tapHotCity(FragmentActivity activity, String name) throws InterruptedException {
        Thread.sleep(510);
        ViewGroup row = activity.getSupportFragmentManager().findFragmentByTag("province").getView().findViewById(R.id.hot_city1);
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_city_name)).getText().toString())) cell.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsTheCityPickedByProvinceCityAndDistrict() throws Exception {
        AddCityActivity activity = Robolectric.setupActivity(AddCityActivity.class);
        tapRow(activity, "province", "浙江省");
        tapRow(activity, "city", "杭州");
        tapRow(activity, "district", "萧山");
        // Picking 浙江省, then 杭州, then 萧山 adds exactly one city, id 101210102, and the district pick
        // closes the screen.
        assertEquals(1, citys.size());
        assertEquals("101210102", citys.get(0).getCityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAMunicipalitysDistrictsShowsTheProvinces() throws Exception {
        AddCityActivity activity = Robolectric.setupActivity(AddCityActivity.class);
        // a municipality skips the city level
        tapRow(activity, "province", "北京市");
        // Back from a municipality's district list returns straight to the provinces, restores the
        // 添加城市 title and leaves no city fragment behind.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加城市", ((TextView) activity.findViewById(R.id.header_title_view)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("province").isVisible());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("city"));
        // from the provinces, back closes the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTwentyFirstCityIsRefused() throws Exception {
        // Adds rows in order from the keyword query until 20 cities are selected; the loop stops
        // on the list size, not the index, so more than 20 rows are used if Global refuses some.
        for (int i = 0; citys.size() < 20; i++) {
            Global.create().addSelected(CityManager.create().queryCityBuKeyWords("").get(i));
        }
        AddCityActivity activity = Robolectric.setupActivity(AddCityActivity.class);
        // a municipality skips the city level
        tapRow(activity, "province", "澳门特别行政区");
        tapRow(activity, "district", "澳门");
        // The 21st pick leaves the count at 20 and shows the limit toast instead.
        assertEquals(20, citys.size());
        assertEquals("最多支持添加20个城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDuplicateHotCityJumpsToItsPage() throws Exception {
        // The first tap adds 北京 and posts no jump; a second activity tapping the same hot city
        // adds nothing and posts one JumpCityEvent for 101010100.
        tapHotCity(Robolectric.setupActivity(AddCityActivity.class), "北京");
        assertEquals(1, citys.size());
        assertTrue(jumps.isEmpty());
        tapHotCity(Robolectric.setupActivity(AddCityActivity.class), "北京");
        assertEquals(1, citys.size());
        assertEquals("101010100", jumps.get(0).getmCity().getCityId());
    }

    @Test
    public void theLocateHotCityPutsTheFixFirst() throws Exception {
        // the global city manager as HyApplication sets it
        HyLocationService.setGlobalCityManager(loc -> {
            if (citys.isEmpty() || HyLocationService.mForceAddLocation) LocationUtil.updateLocationForce(loc, true);
            else LocationUtil.updateLocationIfNessary(loc);
        });
        // Location permission is granted so the locate cell can ask the LocationManager for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddCityActivity activity = Robolectric.setupActivity(AddCityActivity.class);
        // With 北京 already selected the list is not empty, so the fix goes through the
        // mForceAddLocation check in the manager above.
        tapHotCity(activity, "北京");
        Thread.sleep(510);
        tapHotCity(activity = Robolectric.setupActivity(AddCityActivity.class), "定位");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.20);
        fix.setLongitude(120.25);
        // The fix at 30.20, 120.25 resolves to 萧山, which is inserted ahead of 北京 as the location
        // city, giving two cities and a finished screen.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, citys.size());
        assertTrue(citys.get(0).getIsLocation());
        assertEquals("萧山", citys.get(0).getDistrict());
        assertTrue(activity.isFinishing());
    }
}
