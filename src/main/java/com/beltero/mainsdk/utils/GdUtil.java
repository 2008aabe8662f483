/*
 * Thin wrappers over the AMap SDK: one projects a coordinate to screen pixels on the given map,
 * and the other converts a Baidu-system coordinate into AMap's system through CoordinateConverter.
 */
package com.beltero.mainsdk.utils;

import android.content.Context;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class GdUtil {
    /**
     * 经纬度转屏幕坐标
     */
    public static Point lnglat2screen(AMap map, LatLng latLng) {
        return map.getProjection().toScreenLocation(latLng);
    }
    /**
     * 百度经纬度转高德经纬度
     */
    public static LatLng fromBdLnglat(Context context, LatLng latLng) {
        // A new converter is built for each call, and from() and coord() must be set before
        // convert().
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(latLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }
}
