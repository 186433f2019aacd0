/*
 * Delivers one BaseBean<String> result, plus the inherited error code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;

public interface StringCallback extends BaseCallback {

    void onStringLoaded(BaseBean<String> bean);
}
