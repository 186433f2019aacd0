/*
 * Callback carrying two selected positions and a boolean flag to its receiver.
 */
package com.galrifen.trip.client.ui.adapter;

public interface OnPayWaySelectedListener {
	void onPayWaySelected(int position1, int position2, boolean isShow);
}
