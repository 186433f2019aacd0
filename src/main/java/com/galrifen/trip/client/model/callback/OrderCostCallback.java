/*
 * Receives order cost details as a BaseBean-wrapped OrderCostDetailsBean, plus error codes.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;

public interface OrderCostCallback extends BaseCallback {

    void onOrderCostDetails(BaseBean<OrderCostDetailsBean> bean);

}
