// Stand-in for the AMap (Gaode) map SDK: the camera state handed to camera listeners.
package com.amap.api.maps.model;

public final class CameraPosition {
}
