/*
 * Runs a buy-or-sell screen for one asset priced in another. The "act" intent extra picks the
 * labels, showAccount fills the balance and units and asks the presenter for the rate, and
 * showExchangeRate fills the price and the fiat estimates. A text watcher on the amount field
 * recomputes the deal amount and fee, and greys out the commit button when the amount exceeds what
 * the balance allows. Tapping commit opens a password dialog whose commit sends the trade through
 * the presenter; the presenter's callbacks then flag a wrong password, close the page or show the
 * result dialog. Several steps read numbers back out of TextViews, so showExchangeRate expects
 * showAccount to have filled the balance first.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CurrencyExchangeResponseBean;
import com.galrifen.trip.client.model.bean.ExchangeRateResponseBean;
import com.galrifen.trip.client.model.bean.WalletResponseBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.CurrencyExchangePresenter;
import com.galrifen.trip.client.presenter.util.NumberUtils;
import com.galrifen.trip.client.presenter.view.BuyAssetView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.InputMoneyPswAssetDialog;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.PurchaseSellSuccessDialog;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

import java.math.BigDecimal;

public class BuyAssetActivity extends BaseActivity implements BuyAssetView {

    public static final String TAG = "BuyAssetActivity";
    @BindView(R.id.tv_buy_sell_count)
    TextView mTvBuySellCount;
    @BindView(R.id.buy_asset_count)
    EditText mEtBuyAssetCount;
    @BindView(R.id.buy_asset_price)
    TextView mTvCurrentPrice;
    @BindView(R.id.buy_asset_type)
    TextView mTvUnit;
    @BindView(R.id.buy_asset_deal_price)
    TextView mTvBuyAssetDealPrice;
    @BindView(R.id.tv_buy_asset_deal_currency)
    TextView mTvBuyAssetDealCurrency;
    @BindView(R.id.tv_buy_asset_fee_currency)
    TextView mTvFeeCurrency;
    @BindView(R.id.tv_true_currency)
    TextView mTvTrueCurrency;
    @BindView(R.id.tv_true_currency_unit)
    TextView mTvTrueCurrencyUnit;
    @BindView(R.id.tv_current_unit)
    TextView mTvCurrentUnit;
    @BindView(R.id.buy_asset_usable)
    TextView mTvUsableLimit;
    @BindView(R.id.tv_usable_amount_unit)
    TextView mTvUsableAmountUnit;
    @BindView(R.id.tv_usable_true_currency)
    TextView mTvUsableTrueCurrency;
    @BindView(R.id.buy_asset_commit)
    TextView mTvBuyAssetCommit;
    @BindView(R.id.buy_asset_fee)
    TextView mTvFee;
    @BindView(R.id.buy_asset_title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.buy_asset_wrong)
    TextView mTvBuyWrong;
    @BindView(R.id.tv_state)
    TextView mTvStateTitle;
    @BindView(R.id.tv_buy_unit)
    TextView mTvBuyUnit;
    @BindView(R.id.explane)
    TextView mExplane;

    private CurrencyExchangePresenter presenter;
    /**
     * Raw "act" extra: "buy" selects the buy labels and the cost-versus-balance check, any other
     * non-null value selects the sell ones, and null leaves the layout's labels.
     */
    private String action = null;
    /**
     * Fee rate as decimal text from setFeeRate; while it is null, updateDealAmount treats it as 0.
     */
    private String feeRate;
    private String exchangeRate = null;
    /**
     * Base asset from showAccount, sent as the first argument of presenter.exchange.
     */
    private String assetUnit = null;
    /**
     * Destination asset from showAccount, shown in the confirm dialog and sent as the second
     * argument of presenter.exchange.
     */
    private String currency = null;

    /**
     * Fiat code of the account; while it is null, the fiat unit and approximate balance texts are
     * not written.
     */
    private String fiatUnit;
    private LoadingDialog loadingDialog;
    /**
     * Password dialog of the current submission; every submitOrder replaces it, and
     * showConfirmDialog and onTradeFinished act only when it exists.
     */
    private InputMoneyPswAssetDialog confirmDialog;
    /**
     * Result dialog, created on the first showPasswordDialog and reused after that.
     */
    private PurchaseSellSuccessDialog passwordDialog;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        // The presenter gets the navigator, this view and the intent before loadAccount asks it
        // for data.
        presenter = new CurrencyExchangePresenter();
        loadingDialog = new LoadingDialog(this);
        presenter.setNavigator(new Navigator(this));
        presenter.attachView(this);
        presenter.parseIntent(getIntent());
        // The explanation text is shown only when language equals "en".
        if (TApp.getInstance().language.equals("en")) {
            mExplane.setVisibility(View.VISIBLE);
        } else {
            mExplane.setVisibility(View.GONE);
        }
        presenter.loadAccount();
        // The label chosen here also decides the trade direction later, because onCommit compares
        // the button text with tv_buy.
        action = getIntent().getStringExtra("act");
        if (action != null) {
            if (action.equals("buy")) {
                mTitleBar.setTitle(getResources().getString(R.string.tv_buy));
                mTvStateTitle.setText(getResources().getString(R.string.tv_buy));
                mTvBuyAssetCommit.setText(getResources().getString(R.string.tv_buy));
                mTvBuySellCount.setText(getResources().getString(R.string.buy_asset_count));
                mEtBuyAssetCount.setHint(getString(R.string.buy_amount));
            } else {
                mTvStateTitle.setText(getResources().getString(R.string.tv_sell));
                mTitleBar.setTitle(getResources().getString(R.string.tv_sell));
                mTvBuyAssetCommit.setText(getResources().getString(R.string.tv_sell));
                mTvBuySellCount.setText(getResources().getString(R.string.sell_asset_count));
                mEtBuyAssetCount.setHint(getString(R.string.sell_amount));
            }
        }
        mTitleBar.setOnBackClickListener(new CommonTitleBar.BackClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.gray_303234));
        // Both figures start at "0.00", and updateDealAmount only ever writes a number, so the
        // deal-amount text is never empty.
        mTvBuyAssetDealPrice.setText("0.00");
        mTvFee.setText("0.00");
        mEtBuyAssetCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs before the guard below. Until mTvCurrentPrice is set, it shows "0.00"
                // for the deal amount and fee.
                updateDealAmount(s.toString());
                // The button state stays untouched until the balance and price views are filled,
                // and while the input is empty or a lone decimal point.
                if (!s.toString().equals("") && !s.toString().equals(".") && !mTvUsableLimit.getText().toString().equals("") &&
                        !mTvCurrentPrice.getText().toString().equals("")) {
                    BigDecimal count = new BigDecimal(s.toString());
                    BigDecimal amount = new BigDecimal(mTvUsableLimit.getText().toString());
                    BigDecimal price = new BigDecimal(mTvCurrentPrice.getText().toString());
                    // Buying is limited by the usable balance against the total cost, selling by the held amount
                    if (action.equals("buy")) {
                        // A cost up to the balance is allowed, for example 2 × 1.5 = 3.0 against a
                        // balance of 3.0.
                        if(count.multiply(price).compareTo(amount)<=0){
                            mTvBuyWrong.setVisibility(View.GONE);
                            mTvBuyAssetCommit.setBackgroundResource(R.drawable.shape_blue_cancelable);
                            mTvBuyAssetCommit.setClickable(true);
                        }else {
                            mTvBuyWrong.setVisibility(View.VISIBLE);
                            mTvBuyAssetCommit.setBackgroundResource(R.drawable.shape_button_gray);
                            mTvBuyAssetCommit.setClickable(false);
                        }
                    } else {
                        if (count.compareTo(amount) <= 0) {
                            mTvBuyWrong.setVisibility(View.GONE);
                            mTvBuyAssetCommit.setBackgroundResource(R.drawable.shape_blue_cancelable);
                            mTvBuyAssetCommit.setClickable(true);
                        } else {
                            mTvBuyWrong.setVisibility(View.VISIBLE);
                            mTvBuyAssetCommit.setBackgroundResource(R.drawable.shape_button_gray);
                            mTvBuyAssetCommit.setClickable(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deal amount is count × current price. Fee is feeRate × deal amount, 0 without a fee rate.
     * Empty input, or a price not yet known, resets both to "0.00".
     */
    private void updateDealAmount(String numStr) {
        if (numStr == null || numStr.equals("") || numStr.equals(".") || mTvCurrentPrice.getText().toString().equals("")) {
            mTvBuyAssetDealPrice.setText("0.00");
            mTvFee.setText("0.00");
        } else {
            // For example, 2.5 at a price of 1.2 gives 3.00; with feeRate 0.0015 the fee 0.004500
            // is written at five places as 0.00450.
            BigDecimal num = new BigDecimal(numStr);
            BigDecimal assetPrice = new BigDecimal(mTvCurrentPrice.getText().toString());
            BigDecimal result = num.multiply(assetPrice);
            mTvBuyAssetDealPrice.setText(result + "");

            BigDecimal feeData =new BigDecimal(feeRate == null ? "0" : feeRate).multiply(new BigDecimal(result.toString()));
            // Only the fee is rounded, half up to five places, while the deal amount keeps the
            // full scale of the product; 0.0015 × 3.33 = 0.004995 shows as 0.00500.
            mTvFee.setText(feeData.setScale(5, BigDecimal.ROUND_HALF_UP).toString());
        }
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.buy_asset_main;
    }

    /**
     * Flags the password in the open confirm dialog as wrong and passes location to it; before the
     * first submitOrder creates the dialog, nothing happens.
     */
    @Override
    public void showConfirmDialog(String location) {
        if (confirmDialog != null) {
            confirmDialog.showWrongPsw(true, location);
        }
    }

    /**
     * Clears the wrong-password flag, closes the dialog and leaves the screen without reading the
     * response; when there is no confirm dialog, the page stays open.
     */
    @Override
    public void onTradeFinished(BaseWalletBean<CurrencyExchangeResponseBean> responseBeanBaseWalletBean) {
        if (confirmDialog != null) {
            confirmDialog.showWrongPsw(false, "");
            confirmDialog.dismiss();
            finish();
        }
    }

    /**
     * Writes the price text that the text watcher and updateDealAmount parse; the deal amount
     * already shown is not recomputed here, so it changes only on the next edit.
     */
    @Override
    public void showExchangeRate(BaseWalletBean<ExchangeRateResponseBean> baseWalletBean, String destination, String quantity, String base, String exchangePrice, String buyExchangeRatio) {
        mTvCurrentPrice.setText(exchangePrice);
        mTvCurrentUnit.setText(destination);
        mTvBuyAssetDealCurrency.setText(destination);//成交额右边币种
        mTvFeeCurrency.setText(destination);//手续费的单位
        exchangeRate = buyExchangeRatio;
        // Per-unit fiat value: for example, a price of 1.5 and a ratio of 6.8 give 10.2, written
        // with a trailing space.
        double currencyAmount = NumberUtils.multiply(Double.parseDouble(mTvCurrentPrice.getText()
                .toString()), Double.parseDouble(buyExchangeRatio));
        mTvTrueCurrency.setText(String.valueOf(NumberUtils.round(currencyAmount, 2) + " "));
        if (fiatUnit != null) {
            mTvTrueCurrencyUnit.setText(fiatUnit);
        }
        // The fiat value of the balance: a buy's balance is in the asset the price is counted in,
        // at that asset's own fiat price (buyExchangeRatio); a sell's is in the traded asset, at the
        // rounded per-unit text rather than the raw product. Double.parseDouble tolerates the
        // trailing space. This line needs the balance view filled beforehand.
        double usableCurrency = NumberUtils.multiply(Double.parseDouble(
                mTvUsableLimit.getText().toString()), Double.parseDouble("buy".equals(action) ? buyExchangeRatio
                : mTvTrueCurrency.getText().toString()));
        if (fiatUnit != null) {
            mTvUsableTrueCurrency.setText(getResources().getString(R.string.approximate) +
                    String.valueOf(NumberUtils.round(usableCurrency, 2)) + "  " + fiatUnit);
        }

    }

    /**
     * Stored only; the fee view updates on the next edit of the amount.
     */
    @Override
    public void setFeeRate(String rate) {
        this.feeRate = rate;
    }

    /**
     * Writes the balance before asking the presenter for the rate, because showExchangeRate parses
     * that balance text.
     */
    @Override
    public void showAccount(WalletResponseBean.WalletBean.AccountsBean accountsBean, String destination, String base, String quantity) {
        mTvUnit.setText(base);
        mTvBuyUnit.setText(base);
        this.currency = destination;
        mTvUsableLimit.setText(accountsBean.getBalance());
        fiatUnit = accountsBean.getFiat();
        // The balance is in destination when buying and in base when selling, matching the two
        // checks in the text watcher.
        if (action != null) {
            if (action.equals("buy")) {
                mTvUsableAmountUnit.setText(destination);
            } else {
                mTvUsableAmountUnit.setText(base);
            }
        }
        assetUnit = base;
        presenter.loadExchangeRate();
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Passes the deal amount text to submitOrder, which shows it in the confirm dialog.
     */
    @OnClick(R.id.buy_asset_commit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.buy_asset_commit:
                submitOrder(mTvBuyAssetDealPrice.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Opens a fresh password dialog for the current amount; the trade is sent only when that
     * dialog's commit fires.
     */
    private void submitOrder(String location) {
        if (mEtBuyAssetCount.getText().toString().equals("") || mTvBuyAssetDealPrice.getText().toString().equals("")) {
            showToast(getResources().getString(R.string.tv_enter_buy_quantity));
        } else {
            confirmDialog = new InputMoneyPswAssetDialog(this);
            confirmDialog.show();
            confirmDialog.setAsset(location, currency);
            confirmDialog.setListener(new InputMoneyPswAssetDialog.InputMoneyPswAssetListener() {
                @Override
                public void onCommit() {
                    // Direction comes from the button label set in initView: 0 when it reads
                    // tv_buy and 1 otherwise, with the raw text of the amount field as the
                    // quantity.
                    if (mTvBuyAssetCommit.getText().toString().equals(getResources().getString(R.string.tv_buy))) {
                        presenter.exchange(assetUnit, currency, mEtBuyAssetCount.getText().toString(), confirmDialog.getPsw(), 0);
                    } else {
                        presenter.exchange(assetUnit, currency, mEtBuyAssetCount.getText().toString(), confirmDialog.getPsw(), 1);
                    }
                }

                @Override
                public void onForgetPsw() {
                    // Closing this screen before opening the verification screen with "resetPwd"
                    // means going back from there does not land here again.
                    finish();
                    new Navigator(BuyAssetActivity.this).
                            openDealVerifyCode("resetPwd");
                }
            });

        }
    }

    @Override
    public void hidePasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    /**
     * Reuses one result dialog and sets its type from action after showing it; when action is
     * null, the type is left as it was.
     */
    @Override
    public void showPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PurchaseSellSuccessDialog(this);
        }
        passwordDialog.show();
        if (action != null) {
            passwordDialog.setType(action);
        }

    }

    /**
     * loadingDialog is created in initView, so this must not run before initView.
     */
    @Override
    public void showProgress() {
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
