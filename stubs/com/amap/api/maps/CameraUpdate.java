/*
 * Stand-in for the AMap map SDK's CameraUpdate (no map renderer here): a change of the camera,
 * worked out against the map's camera and size when AMap moves it.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(AMap map);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition apply(AMap map) {
        return change.apply(map);
    }
}
