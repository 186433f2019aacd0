package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.galrifen.trip.client.R;

/**
 * End pin of the fare estimate route: the start pin's bubble (shown for a ride now only) on the end
 * pin's layout; the bubble shows the arrival time the map gives ("HH:mm").
 */
public class PreCostEndMarker extends PreCostStartMarker {

    public PreCostEndMarker(Context context, AMap aMap) {
        super(context, aMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_pre_cost_end;
    }
}
