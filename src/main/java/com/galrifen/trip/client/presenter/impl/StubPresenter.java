package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.model.callback.DismissCallback;
import com.galrifen.trip.client.model.request.AttachOnlyModel;
import com.galrifen.trip.client.presenter.view.StubView;
import com.galrifen.trip.client.ui.Navigator;

/**
 * Attaches an AttachOnlyModel with this presenter as its listener. Error codes and submitComplain
 * are both ignored, so nothing reaches the view.
 */
public class StubPresenter extends BasePresenter<StubView> implements DismissCallback {

    public static final String TAG = "o";

    private AttachOnlyModel model;
    private StubView view;

    public void attachView(StubView stubView) {
        model = new AttachOnlyModel();
        model.setListener(this);
        view = stubView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {

    }

    public void submitComplain(String s) {

    }
}
