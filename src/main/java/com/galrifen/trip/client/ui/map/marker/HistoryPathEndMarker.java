package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.galrifen.trip.client.R;

/**
 * End pin of a finished trip's route (journey detail, trace on the home map).
 */
public class HistoryPathEndMarker extends MarkerWrapper {

    public HistoryPathEndMarker(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_history_end;
    }

    public void show(LatLng latLng) {
        setPosition(latLng);
    }
}
