package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The SMS-code screen of the wallet flows, driven by SmsCodePresenter.
 */
public interface DealVerifyCodeView extends BaseView {

    void showLoading();

    void hideLoading();

    void finishPage();

    String getVerifyCode();

    void updateCountdown(long millisUntilFinished);

    void resetGetCodeButton();

    /**
     * The code was sent to the phone.
     */
    void refreshPhoneTip();

    /**
     * The code was verified.
     */
    void showCodeInputPage();

    void onNetStateChanged(NetState state);
}
