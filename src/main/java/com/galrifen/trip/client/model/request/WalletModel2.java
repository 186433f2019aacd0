/*
 * Drives wallet operations on the exchange API through a WalletOpCallback. loadWallet and loadFee
 * GET data and forward it only when its code field is 0, while withdraw builds a JSON payload
 * containing an AES-encrypted password string and POSTs it. Each path reports problems through
 * onErrorCode with its own numbers, so a listener can tell which call failed: 1 and 0 for the
 * wallet, 4 and 5 for the fee, 2 for withdraw.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.DealWalletResponse;
import com.galrifen.trip.client.model.bean.FeeResponse;
import com.galrifen.trip.client.model.bean.WithdrawAssetResponse;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.WalletOpCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.AESUtil;
import com.galrifen.trip.client.presenter.util.HashUtils;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

import java.security.SecureRandom;

public class WalletModel2 extends BaseModel {
    private static final String TAG = "r";
    /**
     * One shared SecureRandom supplies the nonce for every withdraw. nextInt(Integer.MAX_VALUE)
     * yields 0 through 2147483646, so the nonce is never negative and carries no minus sign.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private WalletOpCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (WalletOpCallback) listener;
    }

    public void loadWallet() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/wallet",
                new HttpManager.ResponseCallback<DealWalletResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(DealWalletResponse response) {
                        // A reply counts as success only when code is 0. A body with code 3 is
                        // reported as onErrorCode(0), which is distinct from the network failure
                        // code 1.
                        if (response.getCode() == 0) {
                            listener.onDealDone(response);
                        } else {
                            listener.onErrorCode(0);
                        }
                    }
                }, TAG);
    }

    public void loadFee() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/fee",
                new HttpManager.ResponseCallback<FeeResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(4);
                    }

                    @Override
                    public void onResponse(FeeResponse response) {
                        // Applies the same check as loadWallet, with 5 marking a non-zero code and
                        // 4 a network failure.
                        if (response.getCode() == 0) {
                            listener.onFeeLoaded(response);
                        } else {
                            listener.onErrorCode(5);
                        }
                    }
                }, TAG);
    }

    public void withdraw(String asset, String address, String amount, String password) {
        JSONObject payload = new JSONObject();
        try {
            // The password is sent AES-encrypted as "prefix hash timestamp nonce".
            StringBuffer passwordStringBuffer = new StringBuffer();
            // The four parts are joined by single spaces, with the timestamp and nonce written as
            // decimal digits, so a nonce of 42 ends the string with " 42".
            passwordStringBuffer.append("SALT_PLACEHOLDER")
                    .append(" ").append(HashUtils.digestToHex(password))
                    .append(" ").append(System.currentTimeMillis())
                    .append(" ").append(RANDOM.nextInt(Integer.MAX_VALUE));
            payload.put("currency", asset);
            payload.put("to", address);
            payload.put("amount", amount);
            // The joined text is turned into bytes with the platform default charset by
            // getBytes(), encrypted, and passed through AESUtil.toHex before it goes into the
            // payload.
            payload.put("password", AESUtil.toHex(AESUtil.encrypt(passwordStringBuffer.toString().getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The withdraw reply is forwarded without its code being checked, so the listener must
        // inspect the WithdrawAssetResponse itself. Only onError produces onErrorCode(2).
        HttpManager.postJsonAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/withdraw",
                new HttpManager.ResponseCallback<WithdrawAssetResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(2);
                    }

                    @Override
                    public void onResponse(WithdrawAssetResponse response) {
                        listener.onWithdrawDone(response);
                    }
                }, TAG, payload.toString());
    }
}
