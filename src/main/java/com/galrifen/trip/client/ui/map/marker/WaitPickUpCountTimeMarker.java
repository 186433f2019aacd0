package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.galrifen.trip.client.R;

/**
 * Pick-up point pin while the driver is on the way (order state 20).
 */
public class WaitPickUpCountTimeMarker extends MarkerWrapper {

    public WaitPickUpCountTimeMarker(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_pick_up_point;
    }
}
