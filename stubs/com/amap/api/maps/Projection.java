/*
 * Stand-in for the AMap map SDK's Projection (no map renderer here): converts between screen
 * pixels and LatLng with a plain linear mapping around the camera target (256 * 2^zoom pixels
 * for 360 degrees, on both axes), the target sitting at the map's centre point.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        return map.toScreen(latLng);
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point.x, point.y);
    }
}
