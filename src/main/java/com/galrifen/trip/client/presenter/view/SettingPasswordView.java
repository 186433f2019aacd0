package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The transaction-password setting screen driven by SettingPasswordPresenter.
 */
public interface SettingPasswordView extends BaseView {

    void onPasswordSet();

    void onNetStateChanged(NetState state);
}
