/*
 * Receives the passenger account, the recharge pay-way lists by amount and overall, and the
 * created or confirmed recharge responses, all wrapped in BaseBean.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.RechargeAmountPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayResponseBean;
import com.galrifen.trip.client.model.bean.RechargePayWayListBean;

public interface RechargeListCallback extends BaseCallback {

    void onPassengerAccount(BaseBean<PassengerAccountBean> bean);

    /**
     * Shares RechargePayResponseBean with onRechargeConfirmedList, so only the method called tells
     * the two results apart.
     */
    void onRechargeCreatedList(BaseBean<RechargePayResponseBean> bean);

    void onRechargeConfirmedList(BaseBean<RechargePayResponseBean> bean);

    void onRechargeAmountPayWays(BaseBean<RechargeAmountPayWayListBean> bean);

    void onRechargePayWays(BaseBean<RechargePayWayListBean> bean);
}
