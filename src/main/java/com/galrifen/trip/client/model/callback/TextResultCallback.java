/*
 * Delivers one BaseBean<String> text result, plus the inherited error code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;

public interface TextResultCallback extends BaseCallback {
    void onTextResult(BaseBean<String> bean);
}
