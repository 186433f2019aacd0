/*
 * Shows a paid order's amount and pay way on a card and wires its buttons. Fare details go through
 * an OrderPresenter bound to a Navigator, rating opens a fresh EvaluateStopJourneyDialog, and
 * close calls the listener the host sets. setOrder stores the order and redraws; until it is
 * called, details and rating do nothing.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.impl.OrderPresenter;
import com.galrifen.trip.client.presenter.view.OrderView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.EvaluateStopJourneyDialog;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

/**
 * Card of order state 45, the fare paid: the amount and the pay way, the fare details, rating the
 * driver (EvaluateStopJourneyDialog), and close, which hands back to the home screen.
 */
public class AutoPaySuccessCustomView extends BaseCustomView implements OrderView {
    private final OrderPresenter presenter = new OrderPresenter();
    private OrderBean order;
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClose();
    }

    public AutoPaySuccessCustomView(Context context) {
        super(context);
        // The presenter gets a Navigator on this card's context, then this card as its view; the
        // details button relies on both.
        presenter.setActivity(new Navigator(context));
        presenter.attachView(this);
        findView(R.id.pay_success_details).setOnClickListener(v -> {
            // Clicks that come before setOrder find no order and are ignored.
            if (order != null) {
                presenter.openCarCostDetails(order);
            }
        });
        findView(R.id.pay_success_rate).setOnClickListener(v -> {
            if (order != null) {
                // A new dialog is built for each tap and is not kept by the card.
                EvaluateStopJourneyDialog dialog = new EvaluateStopJourneyDialog(context);
                dialog.setOrder(order);
                dialog.showDialog();
            }
        });
        findView(R.id.pay_success_close).setOnClickListener(v -> {
            // Close does nothing until setListener has been called.
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_auto_pay_success;
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
        // Redraws at once, so the amount and pay way match the order just set.
        refresh();
    }

    public void refresh() {
        // With no order, the texts keep whatever they showed before.
        if (order == null) {
            return;
        }
        ((TextView) findView(R.id.pay_success_amount)).setText(
                context.getString(R.string.card_amount, order.getSettlementPrice(), order.getUnit()));
        ((TextView) findView(R.id.pay_success_channel)).setText(
                context.getString(R.string.card_paid_with, payName(context, order.getPayType())));
    }

    /** Pay type 1 balance, 2 Alipay, 3 WeChat, 4 digital assets, 5 credit. */
    static String payName(Context context, int payType) {
        // Types 2 to 5 each pick their own string; any other value, 1 included, falls to the
        // balance label, so 0 or an unknown 9 also reads as balance.
        switch (payType) {
            case 2:
                return context.getString(R.string.card_pay_alipay);
            case 3:
                return context.getString(R.string.card_pay_wechat);
            case 4:
                return context.getString(R.string.card_pay_digital);
            case 5:
                return context.getString(R.string.card_pay_credit);
            default:
                return context.getString(R.string.card_pay_balance);
        }
    }
}
