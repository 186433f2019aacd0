/*
 * Callbacks for the password check: loading state, success, a wrong entry with the remaining try
 * count, and network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The transaction-password check screen driven by SetPayPasswordPresenter.
 */
public interface CheckAssetPswView extends BaseView {

    void showLoading();

    void hideLoading();

    void onPswChecked();

    void showPswWrong(String remainTryCount);

    void onNetStateChanged(NetState state);
}
