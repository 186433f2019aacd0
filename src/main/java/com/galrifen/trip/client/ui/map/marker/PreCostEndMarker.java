package com.galrifen.trip.client.ui.map.marker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.galrifen.trip.client.R;

/**
 * End pin of the fare estimate route; its bubble shows the arrival time the map gives ("HH:mm").
 */
public class PreCostEndMarker extends MarkerWrapper {

    private final TextView bubbleText;
    private int serviceType = 1;

    public PreCostEndMarker(Context context, AMap aMap) {
        super(context, aMap);
        bubbleText = (TextView) iconView.findViewById(R.id.marker_bubble_text);
        bubbleText.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marker_pre_cost_end;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * The arrival time only means something for a ride now (service type 1).
     */
    public void setText(String text) {
        bubbleText.setText(text);
        bubbleText.setVisibility(serviceType == 1 && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        refreshIcon();
    }
}
