/*
 * Part of the AMap map SDK stand-in (not an SDK class): what the stand-in AMap offers the
 * markers, circles and polylines it made, so they can leave the map and show an info window.
 */
package com.amap.api.maps.model;

public interface OverlayHost {
    void removeOverlay(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);

    void overlayChanged(Object overlay);
}
