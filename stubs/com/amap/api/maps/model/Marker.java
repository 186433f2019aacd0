/*
 * Stand-in for the AMap map SDK's Marker (no map renderer here): keeps its position, icon and
 * other settings for the stand-in AMap, which answers clicks on it and shows its info window.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.concurrent.atomic.AtomicInteger;

public final class Marker {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final OverlayHost host;
    private final String id = "Marker" + NEXT_ID.incrementAndGet();
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean flat;
    private volatile boolean visible;
    private boolean infoWindowEnable;
    private float zIndex;
    private float rotateAngle;
    private String title;
    private String snippet;
    private Object object;
    private Animation animation;
    private volatile boolean removed;

    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        position = options.getPosition();
        // A null icon in the options stays null here, so getIcon gives null, whereas the SDK draws
        // its default marker icon when no icon is set.
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        flat = options.isFlat();
        visible = options.isVisible();
        infoWindowEnable = options.isInfoWindowEnable();
        zIndex = options.getZIndex();
        rotateAngle = options.getRotateAngle();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeOverlay(this);
        }
    }

    public void destroy() {
        remove();
        if (icon != null) {
            icon.recycle();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void showInfoWindow() {
        if (!removed && infoWindowEnable) {
            host.showInfoWindow(this);
        }
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.overlayChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.overlayChanged(this);
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        host.overlayChanged(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
        host.overlayChanged(this);
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setToTop() {
        zIndex = Float.MAX_VALUE;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * This only stores the angle without calling host.overlayChanged, while the SDK's Marker turns
     * the drawn marker to the new angle.
     */
    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn, so the animation has nothing to play; answers whether one was set. */
    public boolean startAnimation() {
        return animation != null && !removed;
    }
}
