package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.galrifen.trip.client.R;

/**
 * Pick-up point pin while the driver waits there (order state 25).
 */
public class DriverArrivedTimeMarker extends MarkerWrapper {

    public DriverArrivedTimeMarker(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_pick_up_point;
    }
}
