/*
 * Sends a transaction-password reset through PasswordResetModel and turns the reply into a toast
 * or a view call. submitPassword forwards the mobile number, new password and code without checks
 * or progress. A null reply is logged and dropped, and a nonzero code shows the server message.
 * onErrorCode shows a toast only for reason 1.
 */
package com.galrifen.trip.client.presenter.impl;

import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseExchange;
import com.galrifen.trip.client.model.bean.SettingPwdResponseBean;
import com.galrifen.trip.client.model.callback.ExchangeCallback;
import com.galrifen.trip.client.model.request.PasswordResetModel;
import com.galrifen.trip.client.presenter.view.SettingPasswordView;
import com.galrifen.trip.client.ui.Navigator;

/**
 * Resets the transaction password by mobile number and verification code. Success is reported only
 * through view.onPasswordSet.
 */
public class SettingPasswordPresenter extends BasePresenter<SettingPasswordView> implements ExchangeCallback {
    public static final String TAG = "d";

    private PasswordResetModel settingModel;

    private SettingPasswordView view;

    private String password = "";

    /**
     * Creates the model and registers the callback; submitPassword fails on a null model if this
     * has not run.
     */
    public void attachView(SettingPasswordView view) {
        settingModel = new PasswordResetModel();
        settingModel.setCallback(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator host) {
        this.hostView = host;
    }

    @Override
    public void onErrorCode(int reason) {
        if (reason == 1) {
            showToast(hostView.getContext().getResources().getString(R.string.load_failed));
        }
    }

    public void submitPassword(String mobile, String pass, String authCode) {
        settingModel.resetTxPasswordByMobile(mobile, pass, authCode);
    }

    @Override
    public void onPasswordSet(BaseExchange<SettingPwdResponseBean> r) {
        if (r == null) {
            // A null reply is only logged, and the user sees no message.
            Logger.d("服务器返回数据异常");
            return;
        }

        if (r.getCode() != 0) {
            showToast(r.getMessage());
        } else {
            view.onPasswordSet();
        }
    }
}
