package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

/**
 * The pick-up pin in the middle of the home map, with a bubble above it that shows the pick-up
 * address (or the "getting position" / error text the screen passes). No text hides the bubble.
 */
public class LocalMarkerView extends BaseCustomView {

    private TextView addressText;

    public LocalMarkerView(Context context) {
        super(context);
        addressText = findView(R.id.local_marker_address);
        setAddress(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_local_marker;
    }

    public void setAddress(String address) {
        addressText.setText(address);
        addressText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
    }
}
