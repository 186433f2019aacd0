/*
 * Payment-method screen that only inflates activity_choose_pay_method and attaches a
 * DefaultPresenter with a Navigator. It binds no views, its page name is null, and its status-bar
 * and network-state hooks do nothing.
 */
package com.galrifen.trip.client.ui.activity;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.view.PayMethodView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.DefaultPresenter;
import com.galrifen.trip.client.ui.Navigator;

/**
 * 选择支付方式
 */
public class ChoosePayMethodActivity extends BaseActivity implements PayMethodView {

    public static final String TAG = "ChoosePayMethodActivity";

    private DefaultPresenter presenter;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initView() {
        // The presenter gets its Navigator before the view is attached, in the same order as the
        // other screens here.
        presenter = new DefaultPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_pay_method;
    }
}
