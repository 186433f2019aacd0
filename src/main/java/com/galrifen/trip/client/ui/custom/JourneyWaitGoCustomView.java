/*
 * Shows a booked order's departure time, driver row, and start and end addresses. It lets the user
 * cancel through the cancel-reason screen, opened with the order id. setOrder stores and redraws;
 * refreshOnResume redraws from the stored order.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.util.DateUtils;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

/**
 * Journey-detail card of a booked order that a driver has taken (status 15, waiting to go): the
 * departure time, the driver, start and end, and cancel, which asks for a reason.
 */
public class JourneyWaitGoCustomView extends BaseCustomView {
    private OrderBean order;

    public JourneyWaitGoCustomView(Context context) {
        super(context);
        // Cancel builds a Navigator on the card's context for each tap and is ignored until an
        // order is set.
        findView(R.id.wait_go_cancel).setOnClickListener(v -> {
            if (order != null) {
                new Navigator(context).openOrderCancelReason(order.getOrderId());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_journey_wait_go;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
        refreshOnResume();
    }

    public void refreshOnResume() {
        // Skips drawing when there is no order, which also keeps DriverInfo.show from receiving
        // null; otherwise the booking date is formatted with the pattern MM-dd HH:mm before the
        // driver row is filled.
        if (order == null) {
            return;
        }
        ((TextView) findView(R.id.wait_go_time)).setText(
                context.getString(R.string.card_departs_at, DateUtils.formatDate(order.getBookingDate(), "MM-dd HH:mm")));
        DriverInfo.show(this, order);
        ((TextView) findView(R.id.wait_go_start)).setText(context.getString(R.string.card_from, order.getBookingStartAddr()));
        ((TextView) findView(R.id.wait_go_end)).setText(context.getString(R.string.card_to, order.getBookingEndAddr()));
    }

    public void onViewDestroy() {
        onDestroy();
    }
}
