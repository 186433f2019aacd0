/*
 * Delivers a BaseBean-wrapped list of TradeBean entries, plus the inherited integer error code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.TradeBean;

import java.util.ArrayList;

public interface TradeCallback extends BaseCallback {

    void onTradesLoaded(BaseBean<ArrayList<TradeBean>> bean);
}
