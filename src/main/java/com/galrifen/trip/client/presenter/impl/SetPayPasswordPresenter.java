/*
 * Checks a six-character transaction password through TxnPasswordModel and turns the reply into
 * view changes. submitPassword checks the length, shows loading and starts the check; the model
 * replies through onWalletPasswordSet or onErrorCode, and both hide the loading indicator first.
 * attachView must run before submitPassword, since it creates the model and registers the
 * callback.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.SettingPwdResponseBean;
import com.galrifen.trip.client.model.callback.WalletPasswordCallback;
import com.galrifen.trip.client.model.request.TxnPasswordModel;
import com.galrifen.trip.client.presenter.view.CheckAssetPswView;
import com.galrifen.trip.client.ui.Navigator;

public class SetPayPasswordPresenter extends BasePresenter<CheckAssetPswView> implements WalletPasswordCallback {

    public static final String TAG = "j";

    private TxnPasswordModel model;
    private CheckAssetPswView view;

    public void attachView(CheckAssetPswView checkAssetPswView) {
        model = new TxnPasswordModel();
        model.setCallback(this);
        view = checkAssetPswView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {
        view.hideLoading();
        // Only code 1 shows the network message; other codes just clear the loading state.
        switch (errCode) {
            case 1 : {
                showToast(hostView.getContext().getString(R.string.load_err_check_net));
                break;
            }
            default : {
                break;
            }
        }
    }

    public void resetPassword() {
        hostView.openDealVerifyCode("resetPwd");
    }

    public void submitPassword(String password) {
        // Only the length is checked, so any six characters pass; a shorter or longer input shows
        // a prompt and sends nothing.
        if (password.length() != 6) {
            showToast(hostView.getContext().getResources().getString(R.string.please_input_pwd));
            return;
        }

        view.showLoading();
        model.verifyTxnPassword(password);
    }

    @Override
    public void onWalletPasswordSet(BaseWalletBean<SettingPwdResponseBean> response) {
        view.hideLoading();
        if (response.getCode() != 0) {
            showToast(response.getMessage());
            // Every nonzero code first toasts the server message. 102008 also shows the remaining
            // tries from the result, and 102013 opens the account-lock screen.
            if (response.getCode() == 102008) {
                view.showPswWrong(response.getResult().getRemainTryCnt());
            } else if (response.getCode() == 102013) {
                hostView.openAccountLock();
            }
        } else {
            showToast(hostView.getContext().getResources().getString(R.string.load_completed));
            view.onPswChecked();
        }
    }
}
