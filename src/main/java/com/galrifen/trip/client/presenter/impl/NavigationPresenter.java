/*
 * Passes phone dialing and chat opening from the navigation screen straight to the host Navigator.
 * attachView creates a BindOnlyModelH with this presenter as its callback, and error codes are
 * ignored.
 */
package com.galrifen.trip.client.presenter.impl;

import android.os.Bundle;

import com.galrifen.trip.client.model.callback.EmptyResultCallback;
import com.galrifen.trip.client.model.request.BindOnlyModelH;
import com.galrifen.trip.client.presenter.view.NavigationView;
import com.galrifen.trip.client.ui.Navigator;

public class NavigationPresenter extends BasePresenter<NavigationView> implements EmptyResultCallback {
    public static final String TAG = "h";

    private BindOnlyModelH model;

    private NavigationView view;

    public void attachView(NavigationView view) {
        model = new BindOnlyModelH();
        model.setCallback(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator host) {
        this.hostView = host;
    }

    public void onReady() {

    }

    @Override
    public void onErrorCode(int reason) {
    }

    /**
     * Requires setContext first; the number is passed on unchanged.
     */
    public void dialPhone(String phone) {
        hostView.dialPhone(phone);
    }

    public void openChat(Bundle bundle) {
        hostView.openChat(bundle);
    }

}
