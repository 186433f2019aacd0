package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.galrifen.trip.client.R;

/**
 * Destination pin while the trip is under way (order states 30 and 35).
 */
public class InJourneyCountTimeMarker extends MarkerWrapper {

    public InJourneyCountTimeMarker(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_destination_point;
    }
}
