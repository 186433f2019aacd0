/*
 * Wraps five recharge-related requests and routes each result to a distinct method of the
 * RechargeListCallback set through setView. The reading calls fetch the passenger account, the pay
 * ways and the recharge options. The two submit calls post an amount to a channel URL, and the
 * signed variant adds signNo. Failures report error code 1, except the account load, which reports
 * 2. setView must be called before any request.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.RechargeAmountPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayResponseBean;
import com.galrifen.trip.client.model.bean.RechargePayWayListBean;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.RechargeListCallback;

public class RechargeModel extends BaseModel{

    private final static String TAG = "x";
    private com.galrifen.trip.client.model.callback.RechargeListCallback view;

    @Override
    public void setView(BaseCallback view) {
        // Throws ClassCastException if the callback is not a RechargeListCallback.
        this.view = (RechargeListCallback) view;
    }

    /**
     * The only GET here; its failure code 2 lets the callback tell it apart from the other
     * requests, which all use 1.
     */
    public void loadPassengerAccount() {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/account/center/passenger";
        HttpManager.get(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<com.galrifen.trip.client.model.bean.PassengerAccountBean>>() {

            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(2);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<com.galrifen.trip.client.model.bean.PassengerAccountBean> translateBean) {
                view.onPassengerAccount(translateBean);
            }
        }, TAG);
    }

    /**
     * The id is appended raw to the path, so id 7 posts to /car-api/pay/mixture/channel/7.
     * clientId travels under the key clientIp and rechargeCount under payAmt, with operateType
     * fixed at 2.
     */
    public void submitRecharge(String rechargeCount, String clientId, String id) {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/pay/mixture/channel/" + id;
        HttpManager.post(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<RechargePayResponseBean>>() {

            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<RechargePayResponseBean> translateBeans) {
                // Unsigned submissions land in onRechargeCreatedList, unlike submitSignedRecharge,
                // which reports to onRechargeConfirmedList.
                view.onRechargeCreatedList(translateBeans);
            }
        }, TAG, new HttpManager.RequestParam("clientIp", clientId), new HttpManager.RequestParam("payAmt", rechargeCount),
                new HttpManager.RequestParam("operateType", "2"));
    }

    /**
     * Posts with no parameters beyond the URL and TAG.
     */
    public void loadPayWays() {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/account/center/paylist";
        HttpManager.post(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<RechargePayWayListBean>>() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<RechargePayWayListBean> detailBeen) {
                view.onRechargePayWays(detailBeen);
            }
        }, TAG);
    }

    /**
     * The argument order differs from submitRecharge: here the second argument is the signNo value
     * and clientId comes last, so switching between the two calls needs care. Otherwise the
     * request matches submitRecharge, with the same URL and operateType 2, plus signNo.
     */
    public void submitSignedRecharge(String rechargeCount, String rechargeId, String id, String clientId) {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/pay/mixture/channel/" + id;
        HttpManager.post(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<RechargePayResponseBean>>() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<RechargePayResponseBean> translateBeans) {
                view.onRechargeConfirmedList(translateBeans);
            }
        }, TAG, new HttpManager.RequestParam("clientIp", clientId), new HttpManager.RequestParam("payAmt", rechargeCount),
                new HttpManager.RequestParam("operateType", "2"), new HttpManager.RequestParam("signNo", rechargeId));
    }

    /**
     * Like loadPayWays this is a parameterless POST, but the result goes to
     * onRechargeAmountPayWays rather than onRechargePayWays.
     */
    public void loadRechargeOptions() {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/passenger/recharge/options";
        HttpManager.post(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<RechargeAmountPayWayListBean>>() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<RechargeAmountPayWayListBean> detailBeen) {
                view.onRechargeAmountPayWays(detailBeen);
            }
        }, TAG);
    }
}
