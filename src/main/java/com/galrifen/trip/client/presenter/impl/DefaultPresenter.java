/*
 * Wires a BindOnlyModelL to a PayMethodView: attachView creates the model, registers this
 * presenter as its TapCallback and stores the view, and setActivity stores the host navigator in
 * the inherited hostView field. The class itself issues no requests and never calls the view.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.model.callback.TapCallback;
import com.galrifen.trip.client.model.request.BindOnlyModelL;
import com.galrifen.trip.client.presenter.view.PayMethodView;
import com.galrifen.trip.client.ui.Navigator;

public class DefaultPresenter extends BasePresenter<PayMethodView> implements TapCallback{

    public static final String TAG = "l";

    private BindOnlyModelL model;
    private PayMethodView view;

    public void attachView(PayMethodView payMethodView) {
        model = new BindOnlyModelL();
        model.setCallback(this);
        view = payMethodView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {

    }
}
