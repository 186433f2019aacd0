/*
 * Receives the password-setting response in BaseWalletBean; ExchangeCallback gets the same bean
 * through BaseExchange.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.SettingPwdResponseBean;

public interface WalletPasswordCallback extends BaseCallback {

    void onWalletPasswordSet(BaseWalletBean<SettingPwdResponseBean> bean);


}
