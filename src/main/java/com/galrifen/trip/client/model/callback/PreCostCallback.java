/*
 * Receives the pre-cost list and the created order, and offers two error paths: the inherited
 * onErrorCode and showCostError.
 */
package com.galrifen.trip.client.model.callback;

import android.content.Context;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.ResultPreCost;

import java.util.List;

public interface PreCostCallback extends BaseCallback {

    void onPreCostResult(BaseBean<List<ResultPreCost>> bean);

    void onCreateOrderResult(BaseBean<OrderBean> bean);

    void showCostError(int code);

    /**
     * Lets the caller obtain a Context from whoever implements this callback.
     */
    Context getContext();
}
