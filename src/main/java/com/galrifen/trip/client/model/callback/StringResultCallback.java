/*
 * Delivers a single BaseBean<String> result alongside the inherited error code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;

public interface StringResultCallback extends BaseCallback {

    void onStringResult(BaseBean<String> bean);
}
