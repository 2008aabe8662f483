// Stand-in for the AMap (Gaode) map SDK: keeps the camera and overlays; the map view draws no map.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    AMap(View view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The listener is dropped, so no camera change is ever reported, unlike AMap, which calls it
     * as the camera moves.
     */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        view.post(listener::onMapLoaded);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        zoom = update.zoom;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay();
    }

    public void runOnDrawFrame() {
        view.invalidate();
    }

    /**
     * Does nothing here; AMap removes the map's markers and overlays.
     */
    public void clear() {
    }
}
