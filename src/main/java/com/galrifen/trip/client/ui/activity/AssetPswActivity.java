/*
 * Collects a new trade password twice, for either the set or the reset flow chosen by the flag
 * extra, and submits it through a SettingPasswordPresenter with the mobile and code extras. The
 * input widget's completion callback fills firstPsw and then confirmPsw. The next-button click
 * checks both and then prompts, shows a failure dialog that resets the input after two seconds, or
 * submits. When the presenter reports success through onPasswordSet, a success dialog shows for
 * two seconds and then the page finishes. Both CountDownTimers are cancelled in onDestroy.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.SettingPasswordPresenter;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.view.SettingPasswordView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;
import com.galrifen.trip.client.ui.dialog.ResetPwdFailedDialog;
import com.galrifen.trip.client.ui.dialog.ResetPwdSuccessDialog;

/**
 * 设置/重置交易密码页面
 */
public class AssetPswActivity extends BaseActivity implements SettingPasswordView, DTitleBar.TitleBarListener {

    public static final String TAG = "AssetPswActivity";

    @BindView(R.id.asset_psw_title)
    DTitleBar titleBar;
    @BindView(R.id.asset_psw_input)
    InputCodeLayout mEtAssetPswInput;
    @BindView(R.id.asset_psw_type_text)
    TextView mTvAssetPswType;
    @BindView(R.id.asset_psw_next)
    TextView mTvPswNext;
    @BindView(R.id.rl1)
    RelativeLayout mRl1;
    private String firstPsw = "";
    private String confirmPsw = "";
    private String mobile;
    private String code;
    private String flag;
    /**
     * Toggles with each completed entry: false means the next completion fills firstPsw, and true
     * means it fills confirmPsw.
     */
    private boolean firstInputDone;
    private CountDownTimer resetTimer;
    private CountDownTimer successTimer;


    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.asset_psw_main;
    }

    @Override
    public void initView() {
        presenter = new SettingPasswordPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        flag = getIntent().getStringExtra("flag");

        String title;
        // Only the exact value "settingPwd" selects the set-password texts; any other flag value
        // shows the reset texts.
        if (flag.equals("settingPwd")) {
            title = getResources().getString(R.string.tv_setting_pwd);
            mTvAssetPswType.setText(getResources().getString(R.string.tv_setting_pwd));
        } else {
            title = getResources().getString(R.string.tv_reset_pwd);
            mTvAssetPswType.setText(getResources().getString(R.string.tv_reset_pwd));
        }

        titleBar.init(true, title, DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftImage(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);

        // 第一次输入后清空输入框并提示再次输入，第二次输入作为确认密码
        mEtAssetPswInput.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                if (!firstInputDone) {
                    firstPsw = code;
                    mEtAssetPswInput.clear();
                    mTvAssetPswType.setText(getResources().getString(R.string.tv_again_input));
                    firstInputDone = true;
                } else {
                    confirmPsw = code;
                    firstInputDone = false;
                }

            }
        });
    }

    @Override
    public void onBackClick() {
        this.finish();
    }


    private SettingPasswordPresenter presenter;

    @Override
    public void onNetStateChanged(NetState ns) {
    }

    @OnClick({R.id.asset_psw_next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.asset_psw_next) {
            // The checks run in order: both empty, then only the confirmation empty, then a
            // mismatch. For example, "123456" then "123457" reaches the failure path, and only
            // equal non-empty entries are submitted.
            if (firstPsw.equals("") && confirmPsw.equals("")) {
                showToast(getString(R.string.please_input_pwd));
            } else if (!firstPsw.equals("") && confirmPsw.equals("")) {
                showToast(getString(R.string.please_input_confirm_pwd));
            } else if (!firstPsw.equals(confirmPsw)) {
                showResetFailedAndRestart();
            } else {
                presenter.submitPassword(mobile, code, confirmPsw);
            }
        }
    }

    private void showResetFailedAndRestart() {

        final ResetPwdFailedDialog failedDialog = new ResetPwdFailedDialog(this);
        failedDialog.show();
        // A 2000 ms timer with 1000 ms ticks does nothing on each tick. On finish it clears both
        // entries and the widget and closes the dialog, so the user restarts from the first entry.
        // firstInputDone is already false here, because the confirm entry reset it.
        resetTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                firstPsw = "";
                confirmPsw = "";
                mEtAssetPswInput.clear(); // 重新输入密码
                mTvAssetPswType.setText(getResources().getString(R.string.tv_reset_password));
                failedDialog.dismiss();
            }
        }.start();
    }

    @Override
    public String getPageName() {
        return "设置交易密码";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from clearing views, or from finishing and
        // navigating, after the page is destroyed.
        if (resetTimer != null) {
            resetTimer.cancel();
        }
        if (successTimer != null) {
            successTimer.cancel();
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onPasswordSet() {
        showSuccessAndFinish();
        // Records the password-set status as 1 in UserInfoManager while the success dialog is
        // showing.
        TApp.debugMode = true;
        UserInfoManager.getInstance(this).setPasswordSetStatus(1);
    }

    private void showSuccessAndFinish() {

        final ResetPwdSuccessDialog successDialog = new ResetPwdSuccessDialog(this, flag);
        successDialog.show();
        successTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The page finishes before the next screen opens; only the settingPwd flow goes on
                // to openDeal.
                successDialog.dismiss();
                AssetPswActivity.this.finish();
                if (flag.equals("settingPwd")) {
                    new Navigator(AssetPswActivity.this).openDeal();

                }
            }
        }.start();
    }

}
