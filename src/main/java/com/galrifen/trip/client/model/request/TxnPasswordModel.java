/*
 * Verifies the transaction password. The password is passed through HashUtils.digestToHex and
 * embedded in a timestamped payload, which is AES-encrypted and hex-encoded into a JSON body and
 * POSTed; the result goes to a WalletPasswordCallback. setCallback must be called before
 * verifyTxnPassword, since both the reply and a failure (code 1) use the stored callback.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.SettingPwdResponseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.WalletPasswordCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.AESUtil;
import com.galrifen.trip.client.presenter.util.HashUtils;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class TxnPasswordModel extends BaseModel {
    private WalletPasswordCallback callback;
    private static final String TAG = "j";

    public TxnPasswordModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (WalletPasswordCallback) callback;
    }

    public void verifyTxnPassword(String password) {
        JSONObject object = new JSONObject();
        try {
            // Plain payload: prefix, hashed password, timestamp and a random number
            StringBuffer c = new StringBuffer().append("WEGO2018").append(" ")
                    .append(HashUtils.digestToHex(password)).append(" ")
                    .append(System.currentTimeMillis()).append(" ")
                    .append((int) (Math.random() * 100));
            // The body holds only the password key; the random tail (int)(Math.random()*100)
            // ranges from 0 to 99.
            byte[] d = AESUtil.encrypt(c.toString().getBytes());
            object.put("password", AESUtil.toHex(d));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If encryption or the put threw, the catch only prints the trace and this POST still runs
        // with an empty object, sent as {}; the reply still goes to onWalletPasswordSet.
        HttpManager.postJsonAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/verify_txn_password",
                new HttpManager.ResponseCallback<BaseWalletBean<SettingPwdResponseBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseWalletBean<SettingPwdResponseBean> t) {
                        callback.onWalletPasswordSet(t);
                    }
                }, TAG, object.toString());
    }
}
