/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package com.galrifen.trip.client.ui.adapter;

public interface OnCheckChangedListener {
    void onCheckChanged(int position, boolean isChecked);
}
