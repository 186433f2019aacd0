/*
 * Callback telling the listener which payment row was tapped and its position.
 */
package com.galrifen.trip.client.ui.adapter;

import android.view.View;

public interface OnPayWayClickListener {
    void onPayWayClick(View view, int position);
}
