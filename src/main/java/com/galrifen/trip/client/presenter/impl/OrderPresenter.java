/*
 * Presenter for an order screen that forwards each user action to the Navigator stored by
 * setActivity, so setActivity must run before dialPhone, the open methods or anything else that
 * reads hostView. attachView creates a SettingsModel with this presenter as its SubmitCallback;
 * error codes from it are dropped, and onStart does nothing.
 */
package com.galrifen.trip.client.presenter.impl;

import android.os.Bundle;

import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.callback.SubmitCallback;
import com.galrifen.trip.client.model.request.SettingsModel;
import com.galrifen.trip.client.presenter.view.OrderView;
import com.galrifen.trip.client.ui.Navigator;

public class OrderPresenter extends BasePresenter<OrderView> implements SubmitCallback {
    public static final String TAG = "al";
    private OrderView view;
    private SettingsModel model;

    public void attachView(OrderView view) {
        model = new SettingsModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {

    }

    public void onStart() {
    }

    public void dialPhone(String phone) {
        hostView.dialPhone(phone);
    }

    public void openCarCostDetails(OrderBean order) {
        hostView.openCarCostDetails(order);
    }

    /**
     * The Bundle goes to the Navigator as given, with no keys added here.
     */
    public void openChat(Bundle args) {
        hostView.openChat(args);
    }

    public void openNewComplain(OrderBean order) {
        hostView.openNewComplain(order);
    }

    public void openCustomService(OrderBean order) {
        hostView.openCustomService(order);
    }

}
