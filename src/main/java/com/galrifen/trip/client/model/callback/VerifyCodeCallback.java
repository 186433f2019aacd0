/*
 * Delivers a GetVerifyCodeBean directly, without BaseBean wrapping, plus error codes.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.GetVerifyCodeBean;

public interface VerifyCodeCallback extends BaseCallback {

    void onVerifyCode(GetVerifyCodeBean result);

}
