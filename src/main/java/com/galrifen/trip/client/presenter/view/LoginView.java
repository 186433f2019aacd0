package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The login-code panel driven by VerifyCodePresenter2. The countdown calls these from a timer
 * thread as well as from the main thread.
 */
public interface LoginView extends BaseView {

    void showGetVerifyCode();

    void setAgainGetCodeText(String text);

    void setAgainGetCodeBackground(int background);

    void setAgainGetCodeClickable(boolean clickable);

    void onNetStateChanged(NetState state);
}
