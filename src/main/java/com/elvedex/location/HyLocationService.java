/*
 * Requests one position from Android's location service and names it by the nearest city in the
 * city database. All requests go through specialRequest(boolean, Callback). singleLocation and the
 * tagged overload wrap it and post their results or error events on the default EventBus. Each
 * result goes first to the registered global city manager, then to the caller's callback.
 * mForceAddLocation carries the forceAdd flag only during those two calls. The service is a lazily
 * built singleton, and its listener runs on the main looper.
 */
package com.elvedex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.elvedex.city.CityEntity;
import com.elvedex.city.com.elvedex.manager.CityManager;
import com.elvedex.common.base.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Single location fixes from Android's LocationManager, named after the nearest city of the city
 * database. Each fix first goes to the global city manager (which keeps the location city of the
 * list), then to the requester. mForceAddLocation is true while a fix asked for with forceAdd is
 * being handed on.
 */
public class HyLocationService extends BaseLocationService {

    public interface GlobalCityManager {
        void onLocation(HyLocation loc);
    }

    static Logger logger = LoggerFactory.getLogger("HyLocationService");
    /**
     * Code called from inside onFix's handoff can read the caller's forceAdd here; read at any
     * other time it is false.
     */
    public static boolean mForceAddLocation = false;
    /**
     * Optional; while it is null, results go only to the request's callback.
     */
    private static GlobalCityManager sGlobalCityManager;
    private static HyLocationService instance;

    public static void setGlobalCityManager(GlobalCityManager manager) {
        sGlobalCityManager = manager;
    }

    /**
     * synchronized so two first calls cannot build two instances.
     */
    public static synchronized HyLocationService getInstance() {
        if (instance == null) {
            instance = new HyLocationService();
        }
        return instance;
    }

    /**
     * Posts HyLocation or HyLocationErrorEvent.
     */
    public void singleLocation(boolean forceAdd) {
        specialRequest(forceAdd, new Callback() {
            @Override
            public void onLocation(HyLocation location) {
                EventBus.getDefault().post(location);
            }

            @Override
            public void onError(String errorInfo) {
                EventBus.getDefault().post(new HyLocationErrorEvent());
            }
        });
    }

    /**
     * Posts HyLocationSpecialTag or HyLocationErrorSpecialEvent with the tag.
     */
    public void specialRequest(String tag) {
        specialRequest(false, new Callback() {
            @Override
            public void onLocation(HyLocation location) {
                EventBus.getDefault().post(new HyLocationSpecialTag(location, tag));
            }

            @Override
            public void onError(String errorInfo) {
                EventBus.getDefault().post(new HyLocationErrorSpecialEvent(tag));
            }
        });
    }

    public void specialRequest(boolean forceAdd, Callback callback) {
        LocationManager lm = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is preferred and GPS is the fallback; if both are off, the caller
        // gets onError at once and no request is made.
        String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (!lm.isProviderEnabled(provider)) {
            callback.onError("location is off");
            return;
        }
        try {
            // requestSingleUpdate delivers at most one position, on the main looper. No timeout is
            // set here, so if no position arrives, neither callback runs.
            lm.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onFix(location, forceAdd, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // A missing location permission raises SecurityException, which is passed on as error
            // text.
            callback.onError(e.toString());
        }
    }

    private void onFix(Location location, boolean forceAdd, Callback callback) {
        CityManager cityManager = CityManager.create();
        // A null CityManager is handled like a position with no city near it; both end in onError.
        CityEntity nearest = cityManager == null ? null : cityManager.findNearestCity(location.getLatitude(), location.getLongitude());
        logger.info("location ({},{}) near {}", location.getLatitude(), location.getLongitude(), nearest);
        if (nearest == null) {
            callback.onError("no city near the location");
            return;
        }
        HyLocation loc = new HyLocation(location.getLatitude(), location.getLongitude(), nearest);
        // The flag is set before both handoffs. The finally clause resets it even if a handler
        // throws, and the exception still propagates.
        mForceAddLocation = forceAdd;
        try {
            if (sGlobalCityManager != null) {
                sGlobalCityManager.onLocation(loc);
            }
            callback.onLocation(loc);
        } finally {
            mForceAddLocation = false;
        }
    }
}
