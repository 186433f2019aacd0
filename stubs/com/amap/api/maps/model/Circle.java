/*
 * Stand-in for the AMap map SDK's Circle (no map renderer here): keeps its centre, radius and
 * colours for the stand-in AMap.
 */
package com.amap.api.maps.model;

public final class Circle {
    private final OverlayHost host;
    private volatile LatLng center;
    private volatile double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean visible = true;
    private volatile boolean removed;

    public Circle(OverlayHost host, CircleOptions options) {
        this.host = host;
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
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

    public LatLng getCenter() {
        return center;
    }

    /**
     * This only stores the centre and does not call host.overlayChanged as Marker's setters do,
     * whereas the SDK's Circle moves the drawn circle at once.
     */
    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
