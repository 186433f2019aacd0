/*
 * Binds a SimpleView to a WalletModel and keeps the host Navigator; attachView creates the model
 * and registers this presenter as its ReloadCallback, and every error code is ignored.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.model.callback.ReloadCallback;
import com.galrifen.trip.client.model.request.WalletModel;
import com.galrifen.trip.client.presenter.view.SimpleView;
import com.galrifen.trip.client.ui.Navigator;

public class SimplePresenter extends BasePresenter<SimpleView> implements ReloadCallback {

    public static final String TAG = "af";
    private SimpleView view;
    private WalletModel model;

    public void attachView(SimpleView view) {
        model = new WalletModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    @Override
    public void onErrorCode(int code) {

    }
}
