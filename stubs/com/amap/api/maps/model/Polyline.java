/*
 * Stand-in for the AMap map SDK's Polyline (no map renderer here): keeps its points, width and
 * colour for the stand-in AMap.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final OverlayHost host;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible = true;
    private volatile boolean removed;

    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeOverlay(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * This only stores the flag, whereas the SDK hides or shows the line on the map; like the
     * other setters, it never calls host.overlayChanged.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
