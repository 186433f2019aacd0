/*
 * Presenter for the reset-password entry. attachView binds a BindOnlyModelB with this presenter as
 * its CommonCallback, whose error codes are ignored. openResetPassword asks the Navigator set by
 * setActivity to open the verify-code screen with the mode string resetPwd.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.model.callback.CommonCallback;
import com.galrifen.trip.client.model.request.BindOnlyModelB;
import com.galrifen.trip.client.presenter.view.ResetPasswordView;
import com.galrifen.trip.client.ui.Navigator;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> implements CommonCallback {
    public static final String TAG = "b";
    private ResetPasswordView view;
    private BindOnlyModelB model;

    public void attachView(ResetPasswordView view) {
        model = new BindOnlyModelB();
        model.setCallback(this);
        this.view = view;
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {

    }

    public void openResetPassword() {
        hostView.openDealVerifyCode("resetPwd");
    }

}
