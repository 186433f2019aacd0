/*
 * Receives a BaseBean-wrapped PayBillBean, plus the inherited integer error-code method.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PayBillBean;

public interface PayBillCallback extends BaseCallback {

    void onPayBillLoaded(BaseBean<PayBillBean> bean);

}
