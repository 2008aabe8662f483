// Stand-in for the AMap (Gaode) map SDK: how the map shows the device's own place; the plain view shows none.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }
}
