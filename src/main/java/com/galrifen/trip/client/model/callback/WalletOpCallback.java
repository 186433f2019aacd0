/*
 * Delivers fee, deal and withdraw responses as bare response objects, with no BaseBean or
 * BaseWalletBean wrapper, plus the inherited error code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.DealWalletResponse;
import com.galrifen.trip.client.model.bean.FeeResponse;
import com.galrifen.trip.client.model.bean.WithdrawAssetResponse;

public interface WalletOpCallback extends BaseCallback {

    void onFeeLoaded(FeeResponse bean);

    void onDealDone(DealWalletResponse bean);

    void onWithdrawDone(WithdrawAssetResponse bean);
}
