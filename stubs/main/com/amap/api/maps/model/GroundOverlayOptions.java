// Stand-in for the AMap (Gaode) map SDK: the settings of an image laid over the map.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    public GroundOverlayOptions anchor(float u, float v) {
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        return this;
    }
}
