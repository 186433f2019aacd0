/*
 * Callbacks for the withdraw flow: loading state, the asset with its fee and totals in both amount
 * and fiat, error messages, the password dialog, closing the page and network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.Wallet;
import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The withdraw screen driven by WithdrawPresenter.
 */
public interface GetAssetView extends BaseView {

    void showLoading();

    void hideLoading();

    void finishPage();

    void showAssetInfo(Wallet wallet, String currency);

    void showFee(String fee, String fiatFee);

    void showTotalPrice(String fiatValue, String totalAmount, String totalFiat);

    void showErrorMessage(String message);

    void showPasswordDialog(String amount, String fiatAmount, boolean showWrong, String remainTryCount);

    void onNetStateChanged(NetState state);
}
