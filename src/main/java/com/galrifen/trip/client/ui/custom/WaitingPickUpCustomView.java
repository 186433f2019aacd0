package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.impl.OrderPresenter;
import com.galrifen.trip.client.presenter.view.OrderView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;
import com.hyphenate.easeui.EaseConstant;

/**
 * Card of order states 20-35 (driver on the way, arrived, in trip): the driver, car and plate, the
 * call and chat buttons (through OrderPresenter: the dialer, the IM chat with the driver, with its
 * unread count), start and end, and the cancel button (a reason is asked), hidden once the trip
 * has begun.
 */
public class WaitingPickUpCustomView extends BaseCustomView implements OrderView {
    public static final String TAG = "WaitingPickUpCustomView";

    private final OrderPresenter presenter = new OrderPresenter();
    private OrderBean order;

    public WaitingPickUpCustomView(Context context) {
        super(context);
        presenter.setActivity(new Navigator(context));
        presenter.attachView(this);
        findView(R.id.driver_call).setOnClickListener(v -> {
            if (order != null) {
                presenter.dialPhone(order.getDriverPhone());
            }
        });
        findView(R.id.driver_chat).setOnClickListener(v -> {
            if (order != null) {
                Bundle args = new Bundle();
                args.putString(EaseConstant.EXTRA_USER_ID, order.getRingUsername());
                args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
                presenter.openChat(args);
            }
        });
        // After a driver has taken the order, cancelling asks for a reason.
        findView(R.id.pick_up_cancel).setOnClickListener(v -> {
            if (order != null) {
                new Navigator(context).openOrderCancelReason(order.getOrderId());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_waiting_pick_up;
    }

    public void setCancelVisible(boolean visible) {
        findView(R.id.pick_up_cancel).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showOrder(OrderBean order) {
        this.order = order;
        DriverInfo.show(this, order);
        ((TextView) findView(R.id.pick_up_start)).setText(context.getString(R.string.card_from, order.getBookingStartAddr()));
        ((TextView) findView(R.id.pick_up_end)).setText(context.getString(R.string.card_to, order.getBookingEndAddr()));
        refreshUnreadMsg();
    }

    public void reset() {
        order = null;
    }

    /**
     * The unread badge on the chat button. Messages from the driver would arrive through the IM
     * service; the IM stand-in has no server, so nothing is ever unread and the badge stays hidden.
     */
    public void refreshUnreadMsg() {
        findView(R.id.driver_chat_unread).setVisibility(View.GONE);
    }
}
