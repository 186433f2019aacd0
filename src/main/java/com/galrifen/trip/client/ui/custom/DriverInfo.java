/*
 * A static helper with no instances that writes an order's plate, its car colour with group name,
 * and its driver name with star rating into the given card's driver row.
 */
package com.galrifen.trip.client.ui.custom;

import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

/** Fills the driver row (layout card_driver_info) that the order cards include. */
final class DriverInfo {
    private DriverInfo() {
    }

    /**
     * The order must be non-null, and callers check first. Strings come from the card's
     * content-view context, since no context is passed in.
     */
    static void show(BaseCustomView card, OrderBean order) {
        ((TextView) card.findView(R.id.driver_plate)).setText(order.getLicensePlates());
        ((TextView) card.findView(R.id.driver_car)).setText(card.getContentView().getContext()
                .getString(R.string.card_car, order.getColor(), order.getGroupName()));
        ((TextView) card.findView(R.id.driver_name)).setText(card.getContentView().getContext()
                .getString(R.string.card_driver_star, order.getDriverName(), order.getStar()));
    }
}
