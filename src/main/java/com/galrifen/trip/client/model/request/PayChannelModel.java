/*
 * Payment requests that all report to one RechargeCallback: loading enabled pay types, fetching an
 * order's cost detail, creating a mixture-channel payment, confirming it, and a password-protected
 * submit. Each success goes to its own callback method, so callers must listen on the matching
 * one. Errors report code 2 for the two lookups and code 1 for the three payment calls.
 * setCallback must come first, since every outcome uses the stored callback.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayResponseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.RechargeCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.AESUtil;
import com.galrifen.trip.client.presenter.util.HashUtils;
import com.galrifen.trip.client.ui.dialog.InputDigitAssetPswDialog;
import com.squareup.okhttp.Request;

public class PayChannelModel extends BaseModel {

    private RechargeCallback callback;
    private static final String TAG = "c";

    public PayChannelModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (RechargeCallback) callback;
    }

    /**
     * Uses POST even though it sends no parameters, while the cost-detail lookup below uses GET.
     */
    public void loadEnabledPayTypes() {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/passenger/query/enable/paytypes", new HttpManager.ResponseCallback<BaseBean<PayCostPayWayListBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(2);
            }

            @Override
            public void onResponse(BaseBean<PayCostPayWayListBean> t) {
                callback.onCostPayWays(t);
            }
        }, TAG);
    }

    /**
     * Same endpoint and parameter as OrderCostModel.queryOrderCostDetail, but the reply goes to
     * onCostDetails and a failure reports code 2 rather than 1.
     */
    public void queryOrderCostDetail(String orderNo) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/charge/query/ordercostdetail", new HttpManager.ResponseCallback<BaseBean<OrderCostDetailsBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(2);
            }

            @Override
            public void onResponse(BaseBean<OrderCostDetailsBean> t) {
                callback.onCostDetails(t);
            }
        }, TAG, new HttpManager.RequestParam("orderNo", orderNo));
    }

    /**
     * channelId is appended as the last path segment, so channel 7 posts to
     * /car-api/pay/mixture/channel/7. operateType is fixed at "1", signNo is sent as given, and
     * the reply goes to onRechargeConfirmed.
     */
    public void confirmMixturePayment(String payAmount, String tradeOrderNo, String clientIp, String channelId, String signNo) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/pay/mixture/channel/" + channelId, new HttpManager.ResponseCallback<BaseBean<RechargePayResponseBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<RechargePayResponseBean> t) {
                callback.onRechargeConfirmed(t);
            }
        }, TAG,
                new HttpManager.RequestParam("clientIp", clientIp),
                new HttpManager.RequestParam("payAmt", payAmount),
                new HttpManager.RequestParam("operateType", "1"),
                new HttpManager.RequestParam("signNo", signNo),
                new HttpManager.RequestParam("tradeOrderNo", tradeOrderNo));
    }

    /**
     * Unlike confirmMixturePayment, the channel id is sent as a parameter to the bare channel
     * path, and orderNo goes out as tradeOrderNo.
     */
    public void createMixturePayment(String amount, String orderNo, String clientIp, String channelId, String channelNo) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/pay/mixture/channel", new HttpManager.ResponseCallback<BaseBean<RechargePayResponseBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<RechargePayResponseBean> t) {
                callback.onRechargeSubmitted(t);
            }
        }, TAG,
                new HttpManager.RequestParam("channelId", channelId),
                new HttpManager.RequestParam("operateType", "1"),
                new HttpManager.RequestParam("tradeOrderNo", orderNo));
    }

    /**
     * The plaintext is built before the try, so only encryption, reading channel and sending are
     * guarded. The random tail (int)(Math.random()*100) ranges from 0 to 99.
     */
    public void submitRechargePayment(String orderNo, String version, PayCostPayWayListBean.DetailBean channel,
                                  String psw, String deviceId) {
        // Plain payload: prefix, hashed password, timestamp and a random number
        StringBuffer c = new StringBuffer().append("WEGO2018").append(" ")
                .append(HashUtils.digestToHex(psw)).append(" ")
                .append(System.currentTimeMillis()).append(" ")
                .append((int) (Math.random() * 100));
        String json = null;
        // Encryption and the request share this try, so if anything in it throws, the POST is
        // never made and neither callback method runs, not even onErrorCode; the catch only prints
        // the trace. This request is also tagged with InputDigitAssetPswDialog's simple class name
        // in place of TAG.
        try {
            byte[] d = AESUtil.encrypt(c.toString().getBytes());
            // The hex form of the ciphertext is what goes out as the password parameter.
            json = AESUtil.toHex(d);
            // The channel id becomes the last path segment after a slash. A null channel
            // throws here and lands in the catch.
            HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/pay/mixture/channel/" + channel.getChannelId(), new HttpManager.ResponseCallback<BaseBean<RechargePayResponseBean>>() {
                @Override
                public void onError(Request request, Exception e) {
                    callback.onErrorCode(1);
                }

                @Override
                public void onResponse(BaseBean<RechargePayResponseBean> t) {
                    callback.onRechargeCreated(t);
                }
            }, InputDigitAssetPswDialog.class.getSimpleName(),
                    new HttpManager.RequestParam("clientIp", deviceId),
                    new HttpManager.RequestParam("payAmt", orderNo),
                    new HttpManager.RequestParam("operateType", "1"),
                    new HttpManager.RequestParam("password", json),
                    new HttpManager.RequestParam("tradeOrderNo", version),
                    new HttpManager.RequestParam("capitalCurrency", channel.getSignNo()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
