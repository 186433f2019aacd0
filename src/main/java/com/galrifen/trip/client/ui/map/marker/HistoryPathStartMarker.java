package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.galrifen.trip.client.R;

/**
 * Start pin of a finished trip's route (journey detail, trace on the home map).
 */
public class HistoryPathStartMarker extends MarkerWrapper {

    public HistoryPathStartMarker(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_history_start;
    }

    public void show(LatLng latLng) {
        setPosition(latLng);
    }
}
