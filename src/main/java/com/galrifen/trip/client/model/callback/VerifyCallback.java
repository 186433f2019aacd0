package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;

/**
 * Three separate string results, named by position: first, second and third.
 */
public interface VerifyCallback extends BaseCallback {

    void onFirstResult(BaseBean<String> bean);

    void onSecondResult(BaseBean<String> bean);

    void onThirdResult(BaseBean<String> bean);

}
