/*
 * Callback for a tapped reason row, with its view and adapter position.
 */
package com.galrifen.trip.client.ui.adapter;

import android.view.View;

public interface OnReasonClickListener {
    void onReasonClick(View view, int position);
}
