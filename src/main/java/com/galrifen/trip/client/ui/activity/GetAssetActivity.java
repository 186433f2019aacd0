/*
 * Runs the withdraw screen, with WithdrawPresenter doing all logic and calling back through
 * GetAssetView. Every edit of the amount field sends the trimmed text to onAmountChanged. The
 * presenter answers through showTotalPrice, showFee and showErrorMessage. Tapping confirm sends
 * the trimmed address to onAddressChanged, and the presenter then opens the password dialog via
 * showPasswordDialog. Confirming in that dialog calls withdraw with the typed password. The
 * presenter is attached and given the intent before listeners are set, and loadData runs last.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.Wallet;
import com.galrifen.trip.client.presenter.view.GetAssetView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.WithdrawPresenter;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.InputMoneyPswDialog;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class GetAssetActivity extends BaseActivity implements GetAssetView {
    public static final String TAG = "GetAssetActivity";

    /**
     * Created in initView; the text watcher and dialog listener both call into it.
     */
    private WithdrawPresenter presenter;
    @BindView(R.id.get_asset_title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.get_asset_commit)
    TextView mNext;
    @BindView(R.id.get_asset_type)
    TextView mAssetType;
    @BindView(R.id.get_asset_price)
    TextView mPrice;
    @BindView(R.id.get_asset_address)
    EditText mAddress;
    @BindView(R.id.get_asset_count)
    EditText mCount;
    @BindView(R.id.get_asset_calculate_price_1)
    TextView mCalculate1;
    @BindView(R.id.get_asset_wrong)
    TextView mWrong;
    @BindView(R.id.get_asset_total_price)
    TextView mTotalPrice;
    @BindView(R.id.get_asset_total_price_all)
    TextView mTotalAllPrice;
    @BindView(R.id.get_asset_fee)
    TextView mFee;

    private LoadingDialog loadingDialog;
    /**
     * Created lazily on the first showPasswordDialog call and reused afterwards.
     */
    private InputMoneyPswDialog passwordDialog;

    /**
     * Set by initInputMethod; hideKeyboard dereferences it, so it must run after initInputMethod.
     */
    private InputMethodManager inputMethodManager;

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new WithdrawPresenter();
        loadingDialog = new LoadingDialog(this);
        presenter.setActivity(new Navigator(this));
        // attachView precedes readIntent and loadData so presenter callbacks can reach this
        // activity.
        presenter.attachView(this);
        presenter.readIntent(getIntent());
        initInputMethod();
        //监听数量变化
        mCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.onAmountChanged(mCount.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //添加标题栏按钮点击事件
        mTitleBar.setOnBackClickListener(this::onBackClick);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.gray_303234));
        //设置确认按钮点击事件
        mNext.setOnClickListener(this::onNextClick);

        // Requested only after all listeners are wired, so early callbacks find a fully set up
        // screen.
        presenter.loadData();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        String address = mAddress.getText().toString().trim();
        // Confirm passes only the trimmed address; the amount reached the presenter earlier
        // through the text watcher.
        presenter.onAddressChanged(address);
    }

    /**
     * 获取程序中的输入管理器用于隐藏键盘
     */
    private void initInputMethod() {
        inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Hides any keyboard at startup as soon as the manager is available.
        hideKeyboard();
    }

    /**
     * 隐藏输入管理器
     */
    protected void hideKeyboard() {
        // Skips the call when the window's soft input mode is already set to hidden. Hiding needs
        // the focused view's window token, so nothing happens when no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void showPasswordDialog(String assetText, String wrongText, boolean showWrong, String withdrawPswAttempts) {
        // The confirm listener is attached only once, when the dialog is first built.
        if (passwordDialog == null) {
            passwordDialog = new InputMoneyPswDialog(this);
            passwordDialog.setListener(this::onPasswordConfirm);
        }
        // Guarding with isShowing allows repeated calls, for example after a wrong password, to
        // refresh the text without showing the dialog again.
        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
        passwordDialog.getAssetView().setText(assetText);
        // When showWrong is true, the wrong and forget views are shown and the attempts string is
        // formatted into deal_psw_wrong. Otherwise both views are hidden.
        if (showWrong) {
            passwordDialog.getWrongView().setVisibility(View.VISIBLE);
            passwordDialog.getForgetView().setVisibility(View.VISIBLE);
            ((TextView) passwordDialog.findViewById(R.id.dialog_input_money_psw_wrong)).setText(String.format(getString(R.string.deal_psw_wrong), withdrawPswAttempts));
        } else {
            passwordDialog.getWrongView().setVisibility(View.GONE);
            passwordDialog.getForgetView().setVisibility(View.GONE);
        }
    }

    private void onPasswordConfirm(String v) {
        // Ignores the callback argument and reads the password directly from the dialog's edit
        // field.
        presenter.withdraw(passwordDialog.getPswEdit().getText().toString());
    }

    @Override
    public void showTotalPrice(String totalCount, String totalPrice, String fee) {
        // totalCount goes to mTotalPrice and totalPrice goes to mTotalAllPrice.
        mTotalPrice.setText(totalCount);
        mTotalAllPrice.setText(totalPrice);
    }

    @Override
    public void showAssetInfo(Wallet wallet, String money) {
        mAssetType.setText(wallet.getCurrency());
        // Joins the fiat price and fiat value with no separator between them.
        mPrice.setText(wallet.getFiatPrice() + wallet.getFiat());
    }

    @Override
    public void showFee(String extractCurrencyFee, String extractCurrencyFeeFiat) {
        mFee.setText(extractCurrencyFee);
        mCalculate1.setText(extractCurrencyFeeFiat);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        mWrong.setText(errorMsg);
    }

    @Override
    public void showLoading() {
        // The isFinishing checks keep the dialog from being shown or dismissed while the activity
        // is going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.get_asset_main;
    }

    @Override
    public String getPageName() {
        return "提取";
    }

}
