/*
 * Runs the screen where the user enters a six-digit SMS code, with SmsCodePresenter doing the
 * requests and calling back into this activity through DealVerifyCodeView. initView builds the
 * presenter and loading dialog and attaches this activity as the view. It then wires the title bar
 * and input watcher, and only after that passes the launching intent to the presenter. The
 * presenter drives the screen through callbacks: showCodeInputPage swaps panels and submits,
 * refreshPhoneTip shows the phone, and updateCountdown and resetGetCodeButton lock and unlock the
 * resend button. The confirm button and the click handler both accept only input of exactly six
 * characters.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.presenter.view.DealVerifyCodeView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.SmsCodePresenter;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

/**
 * Field references are filled in by DealVerifyCodeActivity_ViewBinding, so they are usable only
 * between bind and unbind.
 */
public class DealVerifyCodeActivity extends BaseActivity implements DealVerifyCodeView {
    public static final String TAG = "DealVerifyCodeActivity";

    @BindView(R.id.deal_verify_code_title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.tv_again_get_code)
    TextView mTvAgainGet;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_code_tip)
    TextView mTvTip;
    @BindView(R.id.deal_verify_code_input)
    EditText mEtVerifyCodeInput;
    @BindView(R.id.deal_verify_code_next)
    TextView mTvConfirm;
    /**
     * mRl1 and mRl2 are two alternative panels: showCodeInputPage hides mRl1 and shows mRl2.
     */
    @BindView(R.id.rl1)
    RelativeLayout mRl1;
    @BindView(R.id.rl2)
    RelativeLayout mRl2;
    @BindView(R.id.tv_tips1)
    TextView mTvTips1;
    @BindView(R.id.tv_tips2)
    TextView mTvTips2;

    /**
     * Created in initView; every callback and click handler dereferences it, so nothing may call
     * them before initView runs.
     */
    private SmsCodePresenter presenter;

    private LoadingDialog loadingDialog;

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new SmsCodePresenter();
        loadingDialog = new LoadingDialog(this);
        // The navigator and view must be attached before readIntent below, so the presenter can
        // already call back into this activity while it reads the intent.
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        //设置返回按钮
        mTitleBar.setOnBackClickListener(new CommonTitleBar.BackClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.gray_303234));
        //设置输入监听
        mEtVerifyCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text and any length other than six are treated the same: the button goes
                // gray and stops taking clicks. For example "12345" is disabled, "123456" is
                // enabled, and "1234567" is disabled again.
                if (editable.toString().equals("")) {
                    mTvConfirm.setClickable(false);
                    mTvConfirm.setBackgroundResource(R.drawable.shape_button_gray);
                } else if (editable.toString().length() != 6) {
                    mTvConfirm.setClickable(false);
                    mTvConfirm.setBackgroundResource(R.drawable.shape_button_gray);
                } else {
                    mTvConfirm.setClickable(true);
                    mTvConfirm.setBackgroundResource(R.drawable.shape_blue_cancelable);
                }
            }
        });

        // Runs last so the watcher and title bar are already set up when the presenter starts
        // reacting to the intent.
        presenter.readIntent(getIntent());
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Null check allows the presenter to call hideLoading even if initView has not yet created
        // the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showCodeInputPage() {
        // Showing the code panel and sending the request happen together, so each time the
        // presenter switches to this panel a new submit is issued.
        mRl1.setVisibility(View.GONE);
        mRl2.setVisibility(View.VISIBLE);
        presenter.submit();
    }

    @Override
    public void refreshPhoneTip() {
        // The phone number comes from the cached user info held by UserInfoManager, not from the
        // intent.
        UserInfoBean userInfoBean = UserInfoManager.getInstance(this).getUserInfo().getUserInfo();
        mTvPhone.setText(String.format(getResources().getString(R.string.tv_already_send_to), userInfoBean.getPhone()));
        mTvConfirm.setText(getResources().getString(R.string.next_step));
        // Re-applies the same six-character rule as the text watcher, so the button state matches
        // text typed before this refresh.
        if (mEtVerifyCodeInput.getText().toString().length() == 6) {
            mTvConfirm.setClickable(true);
            mTvConfirm.setBackgroundResource(R.drawable.shape_blue_cancelable);
        } else {
            mTvConfirm.setClickable(false);
            mTvConfirm.setBackgroundResource(R.drawable.shape_button_gray);
        }
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.deal_verify_code_main;
    }

    @Override
    public String getPageName() {
        return "交易所验证码页面";
    }

    @OnClick({R.id.tv_again_get_code, R.id.deal_verify_code_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.tv_again_get_code:
                // Both tip lines are hidden before a new code is requested, so stale messages do
                // not stay visible during the request.
                mTvTips1.setVisibility(View.GONE);
                mTvTips2.setVisibility(View.GONE);
                presenter.loadPhone();
                break;

            //确认
            case R.id.deal_verify_code_next:
                // Repeats the length check so verifyCode is only ever called with six characters,
                // even if a click reaches here while the button looks disabled.
                if (mEtVerifyCodeInput.getText().toString().length() == 6) {
                    presenter.verifyCode(mEtVerifyCodeInput.getText().toString());
                }
                break;
        }
    }

    @Override
    public void updateCountdown(long millisUntilFinished) {
        // Integer division drops the remainder: 59999 ms shows "59 s", and 999 ms shows "0 s".
        mTvAgainGet.setText(getString(R.string.again_send_verify_code) + "( " + millisUntilFinished / 1000 + " s)");
        mTvAgainGet.setTextColor(getResources().getColor(R.color.gray_33303233));
        // The button stays unclickable for the whole countdown; only resetGetCodeButton makes it
        // clickable again.
        mTvAgainGet.setClickable(false);
    }

    @Override
    public void resetGetCodeButton() {
        mTvAgainGet.setTextColor(getResources().getColor(R.color.gray_303234));
        mTvAgainGet.setText(getResources().getString(R.string.tv_again_get));
        mTvAgainGet.setClickable(true);
    }

    @Override
    public String getVerifyCode() {
        // Returns the raw text with no length check, unlike the confirm path.
        return mEtVerifyCodeInput.getText().toString();
    }
}
