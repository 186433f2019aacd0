/*
 * Loads one order by ID and shows it in an OrderInfoView, and forwards chat and phone actions to
 * the Navigator host. loadOrder shows progress and asks the CustomerOrderModel for the order.
 * onOrderResult or onErrorCode then hides the progress, so each request ends the spinner on
 * success or failure. attachView must run before loadOrder.
 */
package com.galrifen.trip.client.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.callback.OrderCallback;
import com.galrifen.trip.client.model.request.CustomerOrderModel;
import com.galrifen.trip.client.presenter.view.OrderInfoView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

public class
OrderInfoPresenter extends BasePresenter<OrderInfoView> implements OrderCallback {

    public static final String TAG = "a";
    private CustomerOrderModel model;
    private OrderInfoView view;

    public void attachView(OrderInfoView view) {
        model = new CustomerOrderModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    public void onStart() {

    }

    @Override
    public void onErrorCode(int code) {
        view.hideProgress();
    }

    //启动订单对话界面
    public void openChat(Bundle bundle) {
        hostView.openChat(bundle);
    }

    public void dialPhone(String phone) {
        hostView.dialPhone(phone);
    }

    //查询订单
    public void  loadOrder(String orderId) {
        // A null or empty ID never reaches the model; the empty state is shown instead.
        if(TextUtils.isEmpty(orderId)) {
            view.showEmpty(true);
            return;
        }
        view.showProgress();
        model.queryOrder(orderId);
    }

    //收到订单查询数据响应，显示订单信息
    @Override
    public void onOrderResult(BaseBean<OrderBean> order) {
        view.hideProgress();
        Logger.d("获取到订单信息" + new Gson().toJson(order));
        // Only code 0 shows the order and broadcasts it through GoMessageSender; other codes just
        // leave the progress hidden.
        if(order.getCode() == 0) {
            OrderBean orderBean = order.getData();
            view.showOrderInfo(orderBean);
            GoMessageSender.notifyGetOrderInfoSuccess(orderBean);
        }
    }
}
