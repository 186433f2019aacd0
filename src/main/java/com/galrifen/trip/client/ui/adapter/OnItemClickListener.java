/*
 * Callback telling the listener which row view was clicked and its position.
 */
package com.galrifen.trip.client.ui.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
