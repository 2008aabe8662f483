// Stand-in for the AMap (Gaode) map SDK: the map's control switches; the plain view shows no controls.
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
