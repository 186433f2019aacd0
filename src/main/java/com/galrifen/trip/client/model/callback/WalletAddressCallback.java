/*
 * Receives the asset-address check response wrapped in BaseWalletBean instead of BaseBean, plus
 * error codes.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CheckAssetAddressResponse;

public interface WalletAddressCallback extends BaseCallback {

    void onAssetAddressChecked(BaseWalletBean<CheckAssetAddressResponse> bean);

}
