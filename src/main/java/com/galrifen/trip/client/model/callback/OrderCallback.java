/*
 * Delivers one BaseBean-wrapped OrderBean result, plus the inherited error-code method.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;

public interface OrderCallback extends BaseCallback {

    void onOrderResult(BaseBean<OrderBean> bean);
}
