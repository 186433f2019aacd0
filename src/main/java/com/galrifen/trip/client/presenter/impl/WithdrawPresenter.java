/*
 * Drives the withdraw screen for one currency, taken from the "MONEY" intent extra. loadData
 * fetches wallets and, once the matching wallet is found, the fee table. The fee rate and the min
 * and max limits from that table feed onAmountChanged, which checks the typed amount and shows
 * totals. onAddressChanged then opens the password dialog and withdraw sends the request.
 * onWithdrawDone either opens a browser page built from the returned transaction or reopens the
 * dialog with the tries left. Fields carry state between these steps.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.DealWalletResponse;
import com.galrifen.trip.client.model.bean.Fee;
import com.galrifen.trip.client.model.bean.FeeLimitBean;
import com.galrifen.trip.client.model.bean.FeeResponse;
import com.galrifen.trip.client.model.bean.Wallet;
import com.galrifen.trip.client.model.bean.WithdrawAsset;
import com.galrifen.trip.client.model.bean.WithdrawAssetResponse;
import com.galrifen.trip.client.model.callback.WalletOpCallback;
import com.galrifen.trip.client.model.request.WalletModel2;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.view.GetAssetView;
import com.galrifen.trip.client.presenter.util.UrlBuilder;
import com.galrifen.trip.client.ui.Navigator;

import java.math.BigDecimal;
import java.util.List;

public class WithdrawPresenter extends BasePresenter<GetAssetView> implements WalletOpCallback {

    public static final String TAG = "r";

    private GetAssetView view;
    private WalletModel2 model;

    /**
     * Set in onDealDone to the first account whose currency equals currency; null until then,
     * which onAmountChanged checks.
     */
    private Wallet wallet;
    private String currency;
    private String address;
    private String amount;
    /**
     * Fiat unit text from the wallet, appended to every fiat figure shown.
     */
    private String fiat;

    private String maxDeposit;
    private String minDeposit;
    /**
     * Fee and limits arrive as decimal strings from onFeeLoaded and are parsed with BigDecimal on
     * each use; each stays null until an entry for this currency is found.
     */
    private String feeRate;

    /**
     * True only when the last amount passed the min and max check; onAddressChanged goes no
     * further without it.
     */
    private boolean amountValid = false;

    public void attachView(GetAssetView getAssetView) {
        model = new WalletModel2();
        model.setListener(this);
        view = getAssetView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {
        view.hideLoading();
        switch (errCode) {
            case 0:
                showToast(hostView.getContext().getString(R.string.param_wrong));
                break;
            default:
                break;
        }
    }

    public void readIntent(Intent intent) {
        currency = intent.getStringExtra("MONEY");
    }

    public void onAmountChanged(String amount) {
        // Cleared first, so any early return leaves the amount invalid while the raw text is still
        // stored for withdraw.
        amountValid = false;
        this.amount = amount;
        // A lone decimal point, as typing ".5" starts, is no number yet.
        if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
            return;
        }
        // Before the wallet and its fees load there is nothing to compare, so the input is only
        // stored.
        if(wallet==null || feeRate==null){
            return;
        }
        BigDecimal amountRaw = new BigDecimal(amount);
        BigDecimal fiatRatio = new BigDecimal(wallet.getFiatPrice());
        BigDecimal feeRaw = new BigDecimal(feeRate);
        BigDecimal maxAmount = new BigDecimal(maxDeposit);
        BigDecimal minAmount = new BigDecimal(minDeposit);

        BigDecimal fiatValue = amountRaw.multiply(fiatRatio);
        // The total adds the fee to the typed amount: for 2 units, fee 0.001 and fiat price 100,
        // fiatValue is 200, the total is 2.001 and its fiat value shows as about 200.10.
        BigDecimal totalAmount = amountRaw.add(feeRaw);

        // Both bounds are inclusive, so amounts equal to minDeposit or maxDeposit pass. Above the
        // maximum shows a fixed message; below the minimum shows the range built from the two
        // limits.
        if (amountRaw.compareTo(maxAmount) > 0) {
            view.showErrorMessage(hostView.getContext().getString(R.string.wrong_get_asset_over));
            return;
        } else if (amountRaw.compareTo(minAmount) < 0) {
            view.showErrorMessage(minDeposit + "≤" + hostView.getContext().getString(R.string.withdraw_count) + "≤" + maxDeposit);
            return;
        } else {
            amountValid = true;
            view.showErrorMessage("");
        }

        // Three strings go to the view: the amount's fiat value, the amount plus fee in the coin,
        // and that total in fiat rounded half-up to two decimals.
        view.showTotalPrice(fiatValue.toString() + fiat, totalAmount.toString() + currency, "≈" + totalAmount.multiply(fiatRatio).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + fiat);

    }

    public void loadData() {
        view.showLoading();
        // The fee request is chained from onDealDone, so this one call loads both wallet and fees.
        model.loadWallet();
    }

    public void withdraw(String password) {
        // An empty password sends nothing. The request carries the stored amount text, not amount
        // plus fee, with the address stored by onAddressChanged.
        if (TextUtils.isEmpty(password)) {
            return;
        }

        BigDecimal amountRaw = new BigDecimal(amount);
        BigDecimal fiatRatio = new BigDecimal(wallet.getFiatPrice());
        BigDecimal feeRaw = new BigDecimal(feeRate);
        BigDecimal maxAmount = new BigDecimal(maxDeposit);

        BigDecimal fiatValue = amountRaw.multiply(fiatRatio);
        BigDecimal realAmount = amountRaw.subtract(feeRaw);

        model.withdraw(currency,address, amountRaw.toString() , password);
    }

    public void onAddressChanged(String address) {
        // An address typed before a valid amount is not stored.
        if (!amountValid) {
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            return;
        }

        if (TextUtils.isEmpty(address)) {
            return;
        }
        this.address = address;

        BigDecimal amountRaw = new BigDecimal(amount);
        BigDecimal fiatRatio = new BigDecimal(wallet.getFiatPrice());
        BigDecimal feeRaw = new BigDecimal(feeRate);
        BigDecimal maxAmount = new BigDecimal(maxDeposit);

        BigDecimal fiatValue = amountRaw.multiply(fiatRatio);
        // The dialog shows amount plus fee, the same total as onAmountChanged; false and "" take
        // the places where the retry path passes true and the tries left.
        BigDecimal realAmount = amountRaw.add(feeRaw);

        view.showPasswordDialog(realAmount.toString() + " " + currency, "≈" + realAmount.multiply(fiatRatio).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + fiat, false, "");
    }

    @Override
    public void onDealDone(DealWalletResponse response) {
        view.hideLoading();

        if (response.getResult() == null) {
            showToast(hostView.getContext().getResources().getString(R.string.request_error_please_recheck));
            return;
        }

        List<Wallet> wallets = response.getResult().getWallet().getAccounts();
        // The first account whose currency matches is kept; the loop assigns only on a match.
        for (Wallet wallet : wallets) {
            if (wallet.getCurrency().equals(currency)) {
                this.wallet = wallet;
                break;
            }
        }

        // Null means no account for this currency was found, so the server message is shown and
        // fees are not loaded.
        if (wallet == null) {
            showToast(response.getMessage());
            return;
        }

        fiat = wallet.getFiat();

        view.showAssetInfo(wallet, currency);

        //加载该币种的最大充提现最小继续金额
        view.showLoading();
        model.loadFee();

    }

    @Override
    public void onFeeLoaded(FeeResponse response) {
        view.hideLoading();
        if (response.getCode() != 0) {
            showToast(hostView.getContext().getString(R.string.request_error_please_recheck));
            return;
        }
        if (response.getResult() != null) {
            List<Fee> feeList = response.getResult().getFee();
            // Fee and threshold lists are searched separately, and the first entry for this
            // currency is used in each.
            for (Fee fe : feeList) {
                if (fe.getCurrency().equals(currency)) {
                    feeRate = fe.getRate();
                    break;
                }
            }
            List<FeeLimitBean> thresholdList = response.getResult().getTxThreshold();
            for (FeeLimitBean limit : thresholdList) {
                if (limit.getCurrency().equals(currency)) {
                    maxDeposit = limit.getMaxDeposit();
                    minDeposit = limit.getMinDeposit();
                    break;
                }
            }
            //显示网络费用
            BigDecimal fiatFee = new BigDecimal(wallet.getFiatPrice()).multiply(new BigDecimal(feeRate));
            // The fiat fee is price times rate, rounded half-up to two places: price 100 and rate
            // 0.001 give about 0.10.
            view.showFee(feeRate + currency, "≈" + fiatFee.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + fiat);
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onWithdrawDone(WithdrawAssetResponse response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            //提币提交成功，及格式化单据参数
            WithdrawAsset withdraw = response.getResult().getTx();

            // Keys follow a fixed order, and StringBuffer writes a null getter result as "null".
            // UrlBuilder joins this path and query with ApiUrls.DEPOSITURL.
            StringBuffer paramsStr = new StringBuffer("/storeOrderInfo")
                    .append("?")
                    .append("TxId=").append(withdraw.getTxId())
                    .append("&Action=").append(withdraw.getAction())
                    .append("&ActionInt=").append(withdraw.getActionInt())
                    .append("&TxStatus=").append(withdraw.getTxStatus())
                    .append("&TxStatusInt=").append(withdraw.getTxStatusInt())
                    .append("&Currency=").append(withdraw.getCurrency())
                    .append("&ToCurrency=").append(withdraw.getToCurrency())
                    .append("&Time=").append(withdraw.getTime())
                    .append("&FromAddress=").append(withdraw.getFromAddress())
                    .append("&FromAccount=").append(withdraw.getFromAccount())
                    .append("&ToAddress=").append(withdraw.getToAddress())
                    .append("&ToAccount=").append(withdraw.getToAccount())
                    .append("&Amount=").append(withdraw.getAmount())
                    .append("&Price=").append(withdraw.getPrice())
                    .append("&Turnover=").append(withdraw.getTurnover())
                    .append("&ExchangeOp=").append(withdraw.getExchangeOp())
                    .append("&ExchangeOpInt=").append(withdraw.getExchangeOpInt())
                    .append("&PriceUnit=").append(withdraw.getPriceUnit())
                    .append("&Fee=").append(withdraw.getFee())
                    .append("&FiatFee=").append(withdraw.getFiatFee())
                    .append("&Note=").append(withdraw.getNote());
            hostView.openBrowser(UrlBuilder.build(ApiUrls.DEPOSITURL, paramsStr.toString()));

            //关闭该界面
            view.finishPage();

        } else {
            // A failure with no result object shows only the server message. With a result, the
            // password dialog reopens with the retry flag set and the tries left as text.
            if (response.getResult() == null) {
                showToast(response.getMessage());
                return;
            }
            int remainTryCnt = response.getResult().getRemainTryCnt();
            BigDecimal amountRaw = new BigDecimal(amount);
            BigDecimal fiatRatio = new BigDecimal(wallet.getFiatPrice());
            BigDecimal feeRaw = new BigDecimal(feeRate);
            BigDecimal maxAmount = new BigDecimal(maxDeposit);

            BigDecimal fiatValue = amountRaw.multiply(fiatRatio);
            // Here the dialog amount is the amount minus the fee: for 2 and fee 0.001 it shows
            // 1.999, about 199.90 in fiat at price 100.
            BigDecimal realAmount = amountRaw.subtract(feeRaw);


            view.showPasswordDialog(realAmount.toString() + " " + currency, "≈" + realAmount.multiply(fiatRatio).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + fiat, true, "" + remainTryCnt);
        }
    }
}
