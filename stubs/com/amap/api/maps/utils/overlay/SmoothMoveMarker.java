/*
 * Stand-in for the AMap map SDK's SmoothMoveMarker (no map renderer here): the marker it moves;
 * nothing here gives it points, so it holds none.
 */
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

public class SmoothMoveMarker {
    private final AMap map;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public Marker getMarker() {
        return marker;
    }
}
