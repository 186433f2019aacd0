/*
 * Receives the password-setting response wrapped in BaseExchange rather than BaseBean, plus error
 * codes.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseExchange;
import com.galrifen.trip.client.model.bean.SettingPwdResponseBean;

public interface ExchangeCallback extends BaseCallback {

    void onPasswordSet(BaseExchange<SettingPwdResponseBean> result);

}
