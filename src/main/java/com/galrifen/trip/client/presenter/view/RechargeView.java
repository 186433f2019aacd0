/*
 * Adds recharge-screen callbacks to BaseView: a loading indicator and a separate wait dialog, each
 * with show and hide, the passenger account wrapped in BaseBean, the amount choices and the pay
 * ways as lists, a recharge success, and network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.RechargeAmountPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayWayListBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.List;

/**
 * The online recharge screen driven by RechargePresenter.
 */
public interface RechargeView extends BaseView {

    void showLoading();

    void hideLoading();

    void showAccount(BaseBean<PassengerAccountBean> data);

    void showWaitDialog();

    void hideWaitDialog();

    void onRechargeSuccess();

    void showAmounts(List<RechargeAmountPayWayListBean> amounts);

    void showPayWays(List<RechargePayWayListBean.DetailBean> payWays);

    void onNetStateChanged(NetState state);
}
