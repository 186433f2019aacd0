/*
 * Stand-in for the AMap map SDK's CameraUpdateFactory (no map renderer here): camera changes to a
 * position, a zoom, or the bounds of some points inside padding.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Builds each camera change as a lambda that AMap applies later, reading the map's camera at that
 * moment so the fields a change leaves alone keep their values; bounds changes defer to the map's
 * cameraForBounds.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return new CameraPosition(camera.target, camera.zoom - 1, camera.tilt, camera.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> map.cameraForBounds(bounds, padding, padding, padding, padding));
    }

    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft,
                                                   final int paddingRight, final int paddingTop,
                                                   final int paddingBottom) {
        return new CameraUpdate(map -> map.cameraForBounds(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
    }
}
