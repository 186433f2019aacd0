package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * One map marker drawn from a small layout (a pin with its label). The marker is added to the map
 * at the first position given and moved by later ones; after a text change its icon is drawn
 * again from the layout. The pin's foot (bottom centre) sits on the position.
 */
public abstract class MarkerWrapper {

    protected Context context;
    protected AMap aMap;
    protected View iconView;
    private Marker marker;

    public MarkerWrapper(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        iconView = LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    /**
     * Shows the marker at latLng: adds it the first time, moves it afterwards.
     */
    public void addMarker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (marker != null && !marker.isRemoved()) {
            marker.setPosition(latLng);
            return;
        }
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromView(iconView)));
    }

    public void setPosition(LatLng latLng) {
        addMarker(latLng);
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Draws the icon again after the layout's views changed.
     */
    protected void refreshIcon() {
        if (marker != null && !marker.isRemoved()) {
            marker.setIcon(BitmapDescriptorFactory.fromView(iconView));
        }
    }
}
