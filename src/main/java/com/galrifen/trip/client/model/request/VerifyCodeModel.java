/*
 * sendVerifyCode makes no request. It builds a new GetVerifyCodeBean and hands it to the
 * VerifyCodeCallback on the caller's thread before returning, so setListener must be called first.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.GetVerifyCodeBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.VerifyCodeCallback;

public class VerifyCodeModel extends BaseModel {
    private static final String TAG = "u";
    private VerifyCodeCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (VerifyCodeCallback) listener;
    }

    public void sendVerifyCode(String mobile) {
        GetVerifyCodeBean response = new GetVerifyCodeBean();
        listener.onVerifyCode(response);
    }
}
