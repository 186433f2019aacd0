/*
 * Three methods share RechargePayResponseBean for the created, submitted and confirmed recharge
 * results. The other two deliver cost details and cost pay ways.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayResponseBean;

public interface RechargeCallback extends BaseCallback {

    void onRechargeCreated(BaseBean<RechargePayResponseBean> bean);

    void onRechargeSubmitted(BaseBean<RechargePayResponseBean> bean);

    void onRechargeConfirmed(BaseBean<RechargePayResponseBean> bean);

    /**
     * Takes the same payload type as OrderCostCallback.onOrderCostDetails.
     */
    void onCostDetails(BaseBean<OrderCostDetailsBean> bean);

    void onCostPayWays(BaseBean<PayCostPayWayListBean> bean);
}
