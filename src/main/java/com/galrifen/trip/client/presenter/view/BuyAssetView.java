package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CurrencyExchangeResponseBean;
import com.galrifen.trip.client.model.bean.ExchangeRateResponseBean;
import com.galrifen.trip.client.model.bean.WalletResponseBean;
import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The buy/sell asset screen driven by CurrencyExchangePresenter.
 */
public interface BuyAssetView extends BaseView {

    void showProgress();

    void hideProgress();

    void showAccount(WalletResponseBean.WalletBean.AccountsBean account, String fromCurrency, String toCurrency, String accountCurrency);

    void showExchangeRate(BaseWalletBean<ExchangeRateResponseBean> rate, String fromCurrency, String toCurrency, String accountCurrency, String price, String baseFiatPrice);

    void setFeeRate(String rate);

    /**
     * Shown after a wrong transaction password, with the remaining try count.
     */
    void showConfirmDialog(String remainTryCount);

    void showPasswordDialog();

    void hidePasswordDialog();

    void onTradeFinished(BaseWalletBean<CurrencyExchangeResponseBean> result);

    /**
     * The server returned no rate for the pair.
     */
    void closePage();

    void onNetStateChanged(NetState state);
}
