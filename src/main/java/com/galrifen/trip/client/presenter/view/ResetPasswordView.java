package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The account-lock screen driven by ResetPasswordPresenter.
 */
public interface ResetPasswordView extends BaseView {

    void onNetStateChanged(NetState state);
}
