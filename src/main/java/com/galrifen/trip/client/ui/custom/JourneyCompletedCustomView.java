/*
 * Shows a finished order's fare and the star rating given to the driver, and wires four buttons
 * that are ignored until an order is set. Fare details, complaint and customer service go through
 * an OrderPresenter bound to a Navigator, and rating opens an EvaluateStopJourneyDialog. setOrder
 * stores and redraws; onViewDestroy closes an open rating dialog before the base cleanup.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.presenter.impl.OrderPresenter;
import com.galrifen.trip.client.presenter.view.OrderView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.EvaluateStopJourneyDialog;
import com.galrifen.trip.client.ui.widgets.StarBar;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

/**
 * Journey-detail card of a completed trip (status 45/50): the fare with its details, the rating
 * given (or rating the driver through EvaluateStopJourneyDialog), a complaint and customer
 * service, each through OrderPresenter.
 */
public class JourneyCompletedCustomView extends BaseCustomView implements OrderView {
    private final OrderPresenter presenter = new OrderPresenter();
    /**
     * Holds the last rating dialog opened so onViewDestroy can dismiss it; each tap replaces it
     * with a new one.
     */
    private EvaluateStopJourneyDialog rateDialog;
    private OrderBean order;

    public JourneyCompletedCustomView(Context context) {
        super(context);
        // The presenter gets a Navigator on this card's context, then this card as its view,
        // before any button can use it.
        presenter.setActivity(new Navigator(context));
        presenter.attachView(this);
        findView(R.id.completed_fare_details).setOnClickListener(v -> {
            if (order != null) {
                presenter.openCarCostDetails(order);
            }
        });
        findView(R.id.completed_rate).setOnClickListener(v -> {
            if (order != null) {
                rateDialog = new EvaluateStopJourneyDialog(context);
                rateDialog.setOrder(order);
                rateDialog.showDialog();
            }
        });
        findView(R.id.completed_complain).setOnClickListener(v -> {
            if (order != null) {
                presenter.openNewComplain(order);
            }
        });
        findView(R.id.completed_customer_service).setOnClickListener(v -> {
            if (order != null) {
                presenter.openCustomService(order);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_journey_completed;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
        onViewResume();
    }

    public void onViewResume() {
        // Without an order, the fare and stars are left as they were.
        if (order == null) {
            return;
        }
        ((TextView) findView(R.id.completed_fare)).setText(
                context.getString(R.string.card_amount, order.getSettlementPrice(), order.getUnit()));
        StarBar star = findView(R.id.completed_star);
        star.setStarMark(order.getDriverOrderStar());
        // The star bar shows only for a rating above 0: a rating of 0 hides it, while 4 shows it
        // with mark 4.
        star.setVisibility(order.getDriverOrderStar() > 0 ? View.VISIBLE : View.GONE);
    }

    public void onViewDestroy() {
        // An open rating dialog is closed before the base cleanup runs.
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        onDestroy();
    }
}
