/*
 * Tests the city menu list in CityMenuActivity against Global's selection: deleting a city, a
 * quick repeat delete, choosing the widget city in a dialog, and locating. Before each test the
 * cache and city database are opened, the selection is reset to 北京 then 萧山, and the activity is
 * started. row finds a menu row by its city text after forcing a layout, because a RecyclerView
 * creates its child views only when laid out.
 */
package com.beltero.mainsdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norbelix.ui.mainsdk.R;

import com.beltero.mainsdk.dialogs.SetWidgetCityDialog;
import com.elvedex.caiyundata.Global;
import com.elvedex.city.SelectedCityEntity;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.location.HyLocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CityMenuActivityTest {

    /** The menu row showing the city's name. */
    static View row(RecyclerView list, String name) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its visible rows; only
        // those children are searched, so a row that is not bound returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tvCity);
            if (tv != null && name.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Global's selection list, reset in setUp and read by every assertion.
     */
    List<SelectedCityEntity> citys;
    CityMenuActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        citys = Global.create().getCitys();
        citys.clear();
        // Order matters to the tests: 北京 becomes citys[0] and 萧山 citys[1].
        Global.create().addSelected(CityManager.create().getHotCity("北京"));
        Global.create().addSelected(CityManager.create().getCityEntity("浙江省", "杭州", "萧山"));
        activity = Robolectric.setupActivity(CityMenuActivity.class);
        list = activity.findViewById(R.id.recycle_menu);
    }

    @Test
    public void deleteRemovesTheCityFromGlobalAndTheMenu() {
        // Deleting 萧山 leaves only 北京 in Global, and its row is gone once the posted update has
        // run.
        row(list, "萧山").findViewById(R.id.rlDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, citys.size());
        assertEquals("北京", citys.get(0).getDistrict());
        assertEquals(null, row(list, "萧山"));
        // the last city cannot be deleted
        assertEquals(View.GONE, row(list, "北京").findViewById(R.id.rlDelete).getVisibility());
    }

    @Test
    public void aQuickSecondTapOnDeleteRemovesNoSecondCity() {
        // A third city is added so that a second delete, if it went through, would still leave a
        // city to delete; the idle drains anything the addition posted.
        Global.create().addSelected(CityManager.create().getHotCity("上海"));
        shadowOf(Looper.getMainLooper()).idle();
        View first = row(list, "北京");
        int index = list.indexOfChild(first);
        // The first tap deletes 北京.
        first.findViewById(R.id.rlDelete).performClick();
        // the removal rebinds the list, so the same row now shows the next city
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, list.indexOfChild(row(list, "萧山")));
        // The second tap hits the same child position, now bound to 萧山, and must be dropped: two
        // cities remain, with 萧山 first.
        list.getChildAt(index).findViewById(R.id.rlDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, citys.size());
        assertEquals("萧山", citys.get(0).getDistrict());
    }

    @Test
    public void theWidgetCityIsChosenInTheDialog() {
        // Opens the widget-city dialog from the reminder layout in the last laid-out row; the
        // dialog is a child fragment of FragmentMenu tagged set_widget_city.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.menu_middle_reminder_city_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SetWidgetCityDialog dialog = (SetWidgetCityDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("FragmentMenu").getChildFragmentManager().findFragmentByTag("set_widget_city");
        RecyclerView cities = dialog.getView().findViewById(R.id.select_remind_city_recycler_view);
        // Lays the dialog's list out so its rows exist. Picking child 1 and confirming marks
        // citys[1] as the widget city and clears the flag on citys[0].
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 1000);
        cities.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.select_remind_city_confirm_view).performClick();
        assertTrue(citys.get(1).isWidgetCity());
        assertFalse(citys.get(0).isWidgetCity());
    }

    @Test
    public void locateMePutsTheFixFirstAndClosesTheScreen() {
        // Every fix is applied as a forced update with the flag true, whatever the selection
        // holds.
        HyLocationService.setGlobalCityManager(loc -> LocationUtil.updateLocationForce(loc, true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Tapping the first row starts the locate request that the simulated fix answers.
        list.getChildAt(0).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.30);
        // The fix at 39.95, 116.30 resolves to 海淀. It is put first in the selection, marked as the
        // location city, and the screen finishes.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海淀", citys.get(0).getDistrict());
        assertTrue(citys.get(0).getIsLocation());
        assertTrue(activity.isFinishing());
    }
}
