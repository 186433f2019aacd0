/*
 * Fills a card with who cancelled an order and, when present, the cancel reason. setOrder stores
 * the order with its cancel type and redraws. onViewResume can be called again to redraw from the
 * stored values, and onViewDestroy hands over to the base onDestroy.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

/**
 * Journey-detail card of a cancelled order (status 60): who cancelled it (cancel type 2 the
 * passenger, 1 the driver or the platform) and the reason given.
 */
public class JourneyCancelOrderCustomView extends BaseCustomView {
    private OrderBean order;
    /**
     * Only 2 is treated as the passenger; 0, the default before setOrder, and every other value
     * show the driver text.
     */
    private int cancelType;

    public JourneyCancelOrderCustomView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_journey_cancel_order;
    }

    public void setOrder(OrderBean order, int cancelType) {
        this.order = order;
        this.cancelType = cancelType;
        onViewResume();
    }

    public void onViewResume() {
        ((TextView) findView(R.id.cancel_order_who)).setText(cancelType == 2
                ? R.string.card_cancelled_by_you : R.string.card_cancelled_by_driver);
        // A null order or an empty reason clears the text and hides the reason view; for example,
        // a reason of "" gives GONE, while "late" shows the formatted reason.
        String reason = order == null ? null : order.getCancelReason();
        TextView reasonView = findView(R.id.cancel_order_reason);
        reasonView.setText(TextUtils.isEmpty(reason) ? "" : context.getString(R.string.card_cancel_reason, reason));
        reasonView.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);
    }

    public void onViewDestroy() {
        onDestroy();
    }
}
