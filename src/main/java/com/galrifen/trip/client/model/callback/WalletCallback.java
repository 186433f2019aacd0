/*
 * Three wallet results arrive wrapped in BaseWalletBean rather than BaseBean: the wallet itself,
 * an exchange rate and a currency exchange response. Errors still come through the inherited
 * integer onErrorCode.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CurrencyExchangeResponseBean;
import com.galrifen.trip.client.model.bean.ExchangeRateResponseBean;
import com.galrifen.trip.client.model.bean.WalletResponseBean;

public interface WalletCallback extends BaseCallback {

    void onWalletLoaded(BaseWalletBean<WalletResponseBean> bean);

    void onExchangeRate(BaseWalletBean<ExchangeRateResponseBean> bean);

   void onCurrencyExchanged(BaseWalletBean<CurrencyExchangeResponseBean> bean);

}
