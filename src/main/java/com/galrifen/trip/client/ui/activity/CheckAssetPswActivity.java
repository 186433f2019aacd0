/*
 * Checks the payment password typed into an InputCodeLayout. The next button passes the entered
 * code to SetPayPasswordPresenter.submitPassword, and the forget link calls resetPassword. The
 * presenter is attached in initView. It reports back through onPswChecked or showPswWrong and
 * drives the loading dialog through showLoading and hideLoading. On success the screen closes,
 * sets TApp.debugMode and opens the deal screen through Navigator.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.CheckAssetPswView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.SetPayPasswordPresenter;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class CheckAssetPswActivity extends BaseActivity implements CheckAssetPswView {

    public static final String TAG = "CheckAssetPswActivity";

    @BindView(R.id.check_asset_psw_input)
    InputCodeLayout mEtInputPwd;
    @BindView(R.id.check_asset_psw_next)
    TextView mTvConfirm;
    @BindView(R.id.tv_input_pwd_wrong)
    TextView mTvWrong;
    @BindView(R.id.tv_forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.check_asset_psw_title)
    CommonTitleBar mTitleBar;

    private SetPayPasswordPresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.check_asset_psw_main;
    }

    @Override
    public void initView() {
        // presenter and loadingDialog exist only after initView has run, so the click handler and
        // the presenter callbacks depend on it.
        presenter = new SetPayPasswordPresenter();
        loadingDialog = new LoadingDialog(this);
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);

        mTitleBar.setOnBackClickListener(new CommonTitleBar.BackClickListener() {
            @Override
            public void onClick(View back) {
                finish();
            }
        });
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.gray_303234));

        // The listener is empty, so completing the code does nothing by itself; the code is read
        // only when the next button is pressed.
        mEtInputPwd.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
            }
        });
    }

    @OnClick({R.id.check_asset_psw_next, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        // Both clickable views share this one handler, and the view id picks the presenter call.
        switch (view.getId()) {
            case R.id.check_asset_psw_next:
                presenter.submitPassword(mEtInputPwd.getCode());
                break;
            case R.id.tv_forget_pwd:
                presenter.resetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "输入资金密码页";
    }

    @Override
    public void onNetStateChanged(NetState netState) {
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // The null check lets hideLoading be called before initView has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 支付密码验证成功
     */
    @Override
    public void onPswChecked() {
        finish();
        TApp.debugMode = true;
        new Navigator(this).openDeal();
    }

    /**
     * 支付密码验证失败。
     */
    @Override
    public void showPswWrong(String msg) {
        mTvWrong.setVisibility(View.VISIBLE);
        // msg is inserted into the deal_psw_wrong format string, and the forget-password link is
        // revealed together with the error.
        mTvWrong.setText(String.format(getResources().getString(R.string.deal_psw_wrong), msg));
        mTvForgetPwd.setVisibility(View.VISIBLE);
    }
}
