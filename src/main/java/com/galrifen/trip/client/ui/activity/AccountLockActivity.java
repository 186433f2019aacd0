/*
 * Shows the account-locked screen: a white title bar with a back arrow and one safe-authentication
 * text view whose click asks a ResetPasswordPresenter to open the password reset flow. initView
 * builds the presenter, gives it a Navigator over this activity and attaches this activity as its
 * view, and the click handler relies on that presenter, so initView must have run first. The back
 * arrow finishes the page, and the right-side and network-state callbacks do nothing.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.ResetPasswordPresenter;
import com.galrifen.trip.client.presenter.view.ResetPasswordView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;

/**
 * 账户锁定页面
 */
public class AccountLockActivity extends BaseActivity implements ResetPasswordView, DTitleBar.TitleBarListener {

    public static final String TAG = "AccountLockActivity";

    @BindView(R.id.tv_safe_authentication)
    TextView mTvSafeAuthentication;
    @BindView(R.id.asset_psw_title)
    DTitleBar titleBar;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_lock;
    }

    @Override
    public void initView() {
        // The presenter field stays null until this line, so onViewClicked depends on initView
        // having run before any click.
        presenter = new ResetPasswordPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        titleBar.init(true, "账户锁定", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftImage(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    private ResetPasswordPresenter presenter;

    @Override
    public void onNetStateChanged(NetState ns) {
    }

    @OnClick({R.id.tv_safe_authentication})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_safe_authentication) {
            presenter.openResetPassword();
        }
    }

    @Override
    public String getPageName() {
        return "账户锁定页";
    }

    @Override
    public void onRightClick() {

    }
}
