/*
 * Callback that receives a tapped view and its adapter position.
 */
package com.galrifen.trip.client.ui.adapter;

import android.view.View;

public interface OnAmountClickListener {
	void onAmountClick(View view, int position);
}
