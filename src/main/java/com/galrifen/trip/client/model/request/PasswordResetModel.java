/*
 * Resets the transaction password using a mobile number and a code. It builds a JSON body with an
 * encrypted payload in the password field, POSTs it and reports to an ExchangeCallback.
 * setCallback must be called before the request, because both the reply and a failure (code 1) go
 * through the stored callback.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseExchange;
import com.galrifen.trip.client.model.bean.SettingPwdResponseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.ExchangeCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.AESUtil;
import com.galrifen.trip.client.presenter.util.HashUtils;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class PasswordResetModel extends BaseModel {
    private ExchangeCallback callback;
    private static final String TAG = "d";

    public PasswordResetModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (ExchangeCallback) callback;
    }

    public void resetTxPasswordByMobile(String mobile, String hash, String userId) {
        JSONObject object = new JSONObject();
        try {
            // Plain payload: prefix, hashed password, timestamp and a random number
            StringBuffer c = new StringBuffer().append("WEGO2018").append(" ")
                    .append(HashUtils.digestToHex(userId)).append(" ")
                    .append(System.currentTimeMillis()).append(" ")
                    .append((int) (Math.random() * 100));
            // The value passed through HashUtils.digestToHex here is userId, so the encrypted
            // password field is derived from userId.
            byte[] d = AESUtil.encrypt(c.toString().getBytes());
            object.put("password", AESUtil.toHex(d));
            object.put("mobile", mobile);
            // The hash argument is sent unchanged under the key code, next to the mobile number.
            object.put("code", hash);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Even if encryption or a put threw, the catch only prints the trace and this POST still
        // runs, with the body holding only the keys set before the failure.
        HttpManager.postJsonAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/reset-tx-password-by-mobile",
                new HttpManager.ResponseCallback<BaseExchange<SettingPwdResponseBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseExchange<SettingPwdResponseBean> t) {
                        callback.onPasswordSet(t);
                    }
                }, TAG, object.toString());
    }
}
