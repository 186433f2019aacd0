/*
 * Wallet and currency-exchange requests that all report to one WalletCallback. loadWallet and
 * queryExchangeRate are plain GETs, while exchangeCurrency builds a JSON body and POSTs it; that
 * body's password field is an AES-encrypted, hex-encoded payload. setCallback must come first,
 * because every response and error goes through the stored callback. A network failure reports
 * code 1 whichever method sent the request.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseWalletBean;
import com.galrifen.trip.client.model.bean.CurrencyExchangeResponseBean;
import com.galrifen.trip.client.model.bean.ExchangeRateResponseBean;
import com.galrifen.trip.client.model.bean.WalletResponseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.WalletCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.AESUtil;
import com.galrifen.trip.client.presenter.util.HashUtils;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class ExchangeModel extends BaseModel {
    private WalletCallback callback;
    private static final String TAG = "g";

    public ExchangeModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (WalletCallback) callback;
    }

    public void loadWallet() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/wallet",
                new HttpManager.ResponseCallback<BaseWalletBean<WalletResponseBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseWalletBean<WalletResponseBean> t) {
                        callback.onWalletLoaded(t);
                    }
                }, TAG);
    }

    /**
     * The arguments cross over on the wire: quote is sent as from and base as to, so base EUR with
     * quote USD sends from=USD and to=EUR.
     */
    public void queryExchangeRate(String base, String quote) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/exchange_rate",
                new HttpManager.ResponseCallback<BaseWalletBean<ExchangeRateResponseBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseWalletBean<ExchangeRateResponseBean> t) {
                        callback.onExchangeRate(t);
                    }
                }, TAG,
                new HttpManager.RequestParam("from", quote),
                new HttpManager.RequestParam("to", base));


    }

    public void exchangeCurrency(String base, String quote, String item, String password, int exchange) {
        JSONObject object = new JSONObject();
        try {
            // Plain payload: prefix, hashed password, timestamp and a random number
            StringBuffer c = new StringBuffer().append("WEGO2018").append(" ")
                    .append(HashUtils.digestToHex(password)).append(" ")
                    .append(System.currentTimeMillis()).append(" ")
                    .append((int) (Math.random() * 100));
            // The plaintext becomes bytes in the platform default charset before encryption; its
            // random tail is (int)(Math.random()*100), a value from 0 to 99.
            byte[] d = AESUtil.encrypt(c.toString().getBytes());
            // The ciphertext goes into the JSON as a hex string rather than raw bytes, so it can
            // travel as text.
            object.put("password", AESUtil.toHex(d));
            object.put("currency", base);
            object.put("toCurrency", quote);
            object.put("amount", item);
            // exchange is sent unchanged as the number operate; amount stays the caller's string
            // and is neither parsed nor range-checked here.
            object.put("operate", exchange);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If building the body threw, the catch only prints the trace and this POST still goes
        // out, carrying only the keys set before the failure, possibly none.
        HttpManager.postJsonAsync(ApiUrls.apiBaseUrl + "/exchange/v1/api/user/exchange",
                new HttpManager.ResponseCallback<BaseWalletBean<CurrencyExchangeResponseBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseWalletBean<CurrencyExchangeResponseBean> t) {
                        callback.onCurrencyExchanged(t);
                    }
                }, TAG, object.toString());
    }
}
