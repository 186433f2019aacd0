/*
 * Sends mobile verification requests as JSON bodies. Each method puts its fields into a HashMap,
 * serializes it with the shared Gson from GsonUtils, and passes the string to
 * HttpManager.postJsonAsync with a BaseExchange callback. Replies go to the ExchangeResultCallback
 * given to setListener, and a network failure in either method reports code 1.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseExchange;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.ExchangeResultCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class MobileVerifyModel extends BaseModel {
    private static final String TAG = "p";
    private ExchangeResultCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (ExchangeResultCallback) listener;
    }

    /**
     * With mobile "m" and code "1234" the body is a JSON object holding those two string fields.
     */
    public void verifyMobileCode(String mobile, String code) {
        // HashMap keeps no insertion order, so the JSON may list code before mobile, and the field
        // order in the body is not fixed.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", code);
        HttpManager.postJsonAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/verify-mobile-code",
                new HttpManager.ResponseCallback<BaseExchange>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseExchange response) {
                        listener.onExchangeSuccess(response);
                    }
                }, TAG, GsonUtils.getGson().toJson(params));
    }

    /**
     * Takes the same JSON path but serializes only the mobile field.
     */
    public void requestMobileCode(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpManager.postJsonAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/request-mobile-code",
                new HttpManager.ResponseCallback<BaseExchange>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseExchange response) {
                        listener.onExchangeFailure(response);
                    }
                }, TAG, GsonUtils.getGson().toJson(params));
    }
}
