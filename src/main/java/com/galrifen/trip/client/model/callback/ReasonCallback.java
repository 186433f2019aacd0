/*
 * Delivers the ReasonBean list and, after a submission, a raw untyped BaseBean result.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ReasonBean;

import java.util.ArrayList;

public interface ReasonCallback extends BaseCallback {

    void onReasonsLoaded(BaseBean<ArrayList<ReasonBean>> bean);

    void onReasonSubmitted(BaseBean result);
}
