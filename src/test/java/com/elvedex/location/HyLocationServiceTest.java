/*
 * Feeds simulated GPS fixes to HyLocationService and checks what it posts on the EventBus. A fix
 * near a known district becomes a HyLocation named from the city database. A fix far from every
 * city becomes a HyLocationErrorEvent instead. Each test subscribes itself for both event types
 * and replaces the global city manager hook with one that records the force flag. It requests a
 * single location, and fix then delivers the position and unregisters.
 */
package com.elvedex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.elvedex.common.AssetsDBManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HyLocationServiceTest {
    /**
     * Posted events in arrival order; the tests read the first.
     */
    final List<Object> events = new ArrayList<>();
    /**
     * Values of the force flag seen by the city manager hook, one per call.
     */
    final List<Boolean> forced = new ArrayList<>();

    @Subscribe
    public void onLocation(HyLocation location) {
        events.add(location);
    }

    @Subscribe
    public void onError(HyLocationErrorEvent error) {
        events.add(error);
    }

    @Before
    public void setUp() {
        SaveData.open(RuntimeEnvironment.getApplication(), "HY_CALENDAR_CACHE");
        AssetsDBManager.getManager().initAssertDB("city_201201.db", "DB_STATUS_WEATHER_201201");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The hook reads mForceAddLocation at the moment it is called, so the list shows the
        // flag's value while the fix is handled.
        HyLocationService.setGlobalCityManager(loc -> forced.add(HyLocationService.mForceAddLocation));
        // The default bus is process wide; registering this instance routes the posted events into
        // the lists.
        EventBus.getDefault().register(this);
    }

    private void fix(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix goes to the location listeners, and idling the main looper runs the posted
        // handling before the events are read.
        shadowOf(lm).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        // The bus outlives the test instance, so unregistering stops this instance from receiving
        // events once its test is over.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aFixIsNamedAfterTheNearestCity() {
        // Requesting with true makes the hook see the flag raised, as the recorded list shows.
        HyLocationService.getInstance().singleLocation(true);
        fix(30.20, 120.25);
        HyLocation loc = (HyLocation) events.get(0);
        assertEquals("浙江省", loc.getProvince());
        assertEquals("萧山", loc.getDistrict());
        assertEquals("101210102", loc.getCityId());
        assertEquals(30.20, loc.getLatitude(), 1e-9);
        // the global city manager saw the forced fix; the flag is down afterwards
        assertEquals(List.of(true), forced);
        assertFalse(HyLocationService.mForceAddLocation);
    }

    @Test
    public void aFixFarFromEveryCityIsAnError() {
        // A point with no city nearby produces an error event and never reaches the hook.
        HyLocationService.getInstance().singleLocation(false);
        fix(45.0, 90.0);
        assertTrue(events.get(0) instanceof HyLocationErrorEvent);
        assertTrue(forced.isEmpty());
    }
}
