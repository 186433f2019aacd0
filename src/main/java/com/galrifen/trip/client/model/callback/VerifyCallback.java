/*
 * Three methods each deliver a BaseBean<String>: the feedback, complaint and contact results.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;

public interface VerifyCallback extends BaseCallback {

    void onFeedbackResult(BaseBean<String> bean);

    void onComplaintResult(BaseBean<String> bean);

    void onContactResult(BaseBean<String> bean);

}
