/*
 * Looks up an account's deposit address on the exchange endpoint and reports it to a
 * WalletAddressCallback view. Unlike the car-api models, it reads the reply's own status code
 * before passing the reply on.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CheckAssetAddressResponse;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.WalletAddressCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

/**
 * <获取充值地址>
 */
public class DepositAddressModel extends BaseModel {

    private static final String TAG = "ae";
    private WalletAddressCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (WalletAddressCallback) view;
    }

    public void queryDepositAddress(String account) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/deposit_address", new HttpManager.ResponseCallback<BaseWalletBean<CheckAssetAddressResponse>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseWalletBean<CheckAssetAddressResponse> checkResponseBaseWalletBean) {
                // Only code 0 counts as success. Any other server code, for example 3, goes to
                // onErrorCode(0), while a failed call gives 1, so the view can tell a server
                // refusal from a failed request.
                if (checkResponseBaseWalletBean.getCode() == 0) {
                    view.onAssetAddressChecked(checkResponseBaseWalletBean);
                } else {
                    view.onErrorCode(0);
                }
            }
        }, TAG, new HttpManager.RequestParam("account", account));
    }
}
