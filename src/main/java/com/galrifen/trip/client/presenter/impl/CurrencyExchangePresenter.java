/*
 * Drives a currency buy or sell screen over ExchangeModel. parseIntent stores the pair and action,
 * loadExchangeRate and loadAccount request the rate and the wallet, and exchange submits an order.
 * The model answers through the WalletCallback methods, which hide progress, check the code and
 * hand data to BuyAssetView. selectedAccountCurrency is set in onWalletLoaded and passed to
 * showExchangeRate, so it is null there if the rate reply arrives first. A successful exchange
 * keeps the password dialog up for two seconds before broadcasting the change and finishing the
 * trade.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Intent;
import android.os.CountDownTimer;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CurrencyExchangeResponseBean;
import com.galrifen.trip.client.model.bean.ExchangeRateResponseBean;
import com.galrifen.trip.client.model.bean.WalletResponseBean;
import com.galrifen.trip.client.model.callback.WalletCallback;
import com.galrifen.trip.client.model.request.ExchangeModel;
import com.galrifen.trip.client.presenter.view.BuyAssetView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.util.ArrayList;

/**
 * Buys or sells between two currencies. The pair and the direction come from the intent extras
 * read in parseIntent.
 */
public class CurrencyExchangePresenter extends BasePresenter<BuyAssetView> implements WalletCallback {
    public static final String TAG = "g";

    private ExchangeModel exchangeModel;

    private String toCurrency = null;
    private String fromCurrency = null;
    private String action = null;
    /**
     * Set to the currency of the matched wallet account, so it equals fromCurrency for "buy" and
     * toCurrency for any other action. It is null before the wallet reply.
     */
    private String selectedAccountCurrency = null;

    /**
     * Holds the timer of the latest successful exchange.
     */
    private CountDownTimer countDownTimer;

    private BuyAssetView view;

    /**
     * Creates the model and wires this presenter as its callback; it must run before any other
     * method.
     */
    public void attachView(BuyAssetView view) {
        exchangeModel = new ExchangeModel();
        exchangeModel.setCallback(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator host) {
        this.hostView = host;
    }

    @Override
    public void onErrorCode(int reason) {
        // Progress is hidden for every reason, but only reason 1 shows the load-failed toast.
        view.hideProgress();
        if (reason == 1) {
            showToast(hostView.getContext().getResources().getString(R.string.load_failed));
        }
    }

    /**
     * Must run before loadExchangeRate and loadAccount. action, fromCurrency and toCurrency are later used
     * with equals without a null check.
     */
    public void parseIntent(Intent intent) {
        fromCurrency = intent.getStringExtra("currency");
        toCurrency = intent.getStringExtra("tocurrency");
        action = intent.getStringExtra("act");
    }

    /**
     * Forwards the arguments unchanged with progress shown; amount and currencies are not checked
     * here.
     */
    public void exchange(String szOrderMount, String szPayCurrency, String szReceiveCurrency, String szAccountId, int iOrderType) {
        view.showProgress();

        exchangeModel.exchangeCurrency(szOrderMount, szPayCurrency, szReceiveCurrency, szAccountId, iOrderType);
    }

    public void loadExchangeRate() {
        // Unlike loadAccount, this shows no progress, though onExchangeRate hides it.
        exchangeModel.queryExchangeRate(fromCurrency, toCurrency);
    }

    public void loadAccount() {
        view.showProgress();
        exchangeModel.loadWallet();
    }

    @Override
    public void onCurrencyExchanged(final BaseWalletBean<CurrencyExchangeResponseBean> result) {
        view.hideProgress();

        if (result.getCode() != 0) {
            showToast(result.getMessage());

            // Code 102008 also opens the confirm dialog with the remaining try count taken from
            // the reply's result, so that reply must carry a result.
            if (result.getCode() == 102008) {
                view.showConfirmDialog(result.getResult().getRemainTryCnt());
            }
        } else {
            if (result.getResult() != null) {
                view.showPasswordDialog();
                // Runs for two seconds with one-second ticks, and onTick does nothing. After about
                // 2000 ms, onFinish hides the dialog, notifies other screens through
                // GoMessageSender and hands the result to the view.
                countDownTimer = new CountDownTimer(2000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        view.hidePasswordDialog();
                        GoMessageSender.notifyCurrencyExchanged();
                        view.onTradeFinished(result);
                    }
                };
                countDownTimer.start();
            } else {
                showToast(result.getMessage() + "");
            }
        }
    }

    @Override
    public void onExchangeRate(final BaseWalletBean<ExchangeRateResponseBean> result) {
        view.hideProgress();

        if (result.getCode() != 0) {
            showToast(result.getMessage());
        } else {
            if (result.getResult() != null) {
                ArrayList<ExchangeRateResponseBean.RateBean> rate = result.getResult().getRate();
                // An empty or missing rate list shows the load-failed toast and closes the page,
                // yet the fee loop below still runs on the same reply.
                if (rate == null || result.getResult().getRate().size() == 0) {
                    showToast(hostView.getContext().getResources().getString(R.string.load_failed));
                    view.closePage();
                } else {
                    // showExchangeRate is called once per rate entry. With several entries, the last call
                    // carries the last entry's prices.
                    for (int i = 0; i < result.getResult().getRate().size(); i++) {
                        view.showExchangeRate(result,
                                fromCurrency,
                                toCurrency,
                                selectedAccountCurrency,
                                result.getResult().getRate().get(i).getPrice(),
                                result.getResult().getRate().get(i).getBase_fiat_price());
                    }
                }
                // Fees are optional. Each entry matching toCurrency with type "1" calls setFeeRate.
                if (result.getResult().getFee() == null || result.getResult().getFee().size() == 0) {
                } else {
                    for (int j = 0; j < result.getResult().getFee().size(); j++) {
                        if (toCurrency.equals(result.getResult().getFee().get(j).getCurrency())) {
                            if (result.getResult().getFee().get(j).getType().equals("1")) {
                                // Several matching fee entries call setFeeRate in turn; for
                                // example, rates 0.1 then 0.2 make the last call carry 0.2.
                                view.setFeeRate(result.getResult().getFee().get(j).getRate());
                            }
                        }
                    }
                }
            } else {
                showToast(result.getMessage() + "");
            }
        }
    }

    @Override
    public void onWalletLoaded(BaseWalletBean<WalletResponseBean> rsp) {
        view.hideProgress();

        if (rsp.getCode() != 0) {
            showToast(rsp.getMessage());
        } else {
            if (rsp.getResult() != null) {
                // Every account is checked. For "buy" the account must match fromCurrency, for any
                // other action it must match toCurrency, and each match calls showAccount.
                // Example: action "sell" with the pair CNY to USD and accounts CNY and USD shows
                // only the USD account.
                for (int i = 0; i < rsp.getResult().getWallet().getAccounts().size(); i++) {
                    if (action.equals("buy")) {
                        if (fromCurrency.equals(rsp.getResult().getWallet().getAccounts().get(i).getCurrency())) {
                            selectedAccountCurrency = rsp.getResult().getWallet().getAccounts().get(i).getCurrency();
                            view.showAccount(
                                    rsp.getResult().getWallet().getAccounts().get(i),
                                    fromCurrency,
                                    toCurrency,
                                    selectedAccountCurrency);
                        }
                    } else {
                        if (toCurrency.equals(rsp.getResult().getWallet().getAccounts().get(i).getCurrency())) {
                            selectedAccountCurrency = rsp.getResult().getWallet().getAccounts().get(i).getCurrency();
                            view.showAccount(
                                    rsp.getResult().getWallet().getAccounts().get(i),
                                    fromCurrency,
                                    toCurrency,
                                    selectedAccountCurrency);
                        }

                    }
                }
            } else {
                // A success code without a result shows the message, with "" appended so a null
                // message prints as "null".
                showToast(rsp.getMessage() + "");
            }
        }
    }
}
