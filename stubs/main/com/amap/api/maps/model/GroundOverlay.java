// Stand-in for the AMap (Gaode) map SDK: an image laid over the map; the plain map view does not draw it.
package com.amap.api.maps.model;

public final class GroundOverlay {
    public void setImage(BitmapDescriptor image) {
    }

    public void remove() {
    }

    public void destroy() {
    }
}
