package com.galrifen.trip.client.presenter.impl;

import android.content.Intent;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.callback.OrderCostCallback;
import com.galrifen.trip.client.model.request.OrderCostModel;
import com.galrifen.trip.client.presenter.view.CarCostDetailsView;
import com.galrifen.trip.client.ui.Navigator;

/**
 * Shows the cost breakdown of one order. The id comes from the OrderBean extra, and loadCostDetails
 * requests it.
 */
public class OrderDetailPresenter extends BasePresenter<CarCostDetailsView> implements OrderCostCallback {
    public static final String TAG = "i";

    private OrderCostModel orderModel;

    private String orderId = null;

    private CarCostDetailsView view;

    public void attachView(CarCostDetailsView view) {
        orderModel = new OrderCostModel();
        orderModel.setCallback(this);

        this.view = view;
    }

    @Override
    public void setContext(Navigator host) {
        this.hostView = host;
    }

    @Override
    public void onOrderCostDetails(BaseBean<OrderCostDetailsBean> result) {
        // Loading is hidden first, so it ends on an error code, an empty body and success alike.
        view.hideProgress();

        if (result.getCode() != 0) {
            showToast(result.getMsg());
        } else {
            if (result.getData() != null) {
                view.showCostDetails(result);
            } else {
                showToast(hostView.getContext().getResources().getString(R.string.load_failed));
            }
        }
    }

    @Override
    public void onErrorCode(int reason) {
        // Every error reason gets the same toast.
        showToast(hostView.getContext().getResources().getString(R.string.load_failed));
        view.hideProgress();
    }

    /**
     * Only a bean with a non-null id sets orderId, and the group is shown only when present.
     * Without a valid extra, loadCostDetails shows the loading-failed toast instead of sending a
     * request.
     */
    public void parseIntent(Intent intent) {
        OrderBean order = (OrderBean) intent.getSerializableExtra("OrderBean");
        if (order != null && order.getOrderId() != null) {
            orderId = order.getOrderId();

            if (order.getGroup() != null) {
                view.showTotalCost(order.getGroup());
            }
        }
    }

    public void loadCostDetails() {
        if (orderId != null) {
            view.showProgress();
            orderModel.queryOrderCostDetail(orderId);
        } else {
            showToast(hostView.getContext().getResources().getString(R.string.loading_failed));
        }
    }
}
