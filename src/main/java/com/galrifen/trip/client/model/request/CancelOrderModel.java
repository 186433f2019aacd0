/*
 * Fetches cancellation reasons with a GET and submits an order cancellation with a POST, sending
 * each BaseBean result to the ReasonCallback set through setView. Both requests reuse the same TAG
 * and report any failure as error code 1, so the callback cannot tell from the code alone which
 * call failed. Call setView before either request.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.ReasonCallback;

import java.util.ArrayList;

public class CancelOrderModel extends BaseModel{

    private final static String TAG = "y";
    private com.galrifen.trip.client.model.callback.ReasonCallback view;

    @Override
    public void setView(BaseCallback view) {
        // Any callback other than a ReasonCallback fails here with ClassCastException.
        this.view = (ReasonCallback) view;
    }

    public void loadCancelReasons() {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/order/customer/getCancelReasons";
        // The callback is typed to a BaseBean holding an ArrayList of ReasonBean, which
        // onReasonsLoaded receives as is.
        HttpManager.get(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<ArrayList<com.galrifen.trip.client.model.bean.ReasonBean>>>() {

            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<ArrayList<com.galrifen.trip.client.model.bean.ReasonBean>> reasonsBean) {
                view.onReasonsLoaded(reasonsBean);
            }
        }, TAG);
    }

    /**
     * Sends orderId and reason as request parameters of those names, and the BaseBean result goes
     * to onReasonSubmitted.
     */
    public void cancelOrder(String orderId, String reason) {
        String url = com.galrifen.trip.client.presenter.ApiUrls.apiBaseUrl + "/car-api/order/customer/cancelOrder";
        HttpManager.post(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean>() {

            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean s) {
                view.onReasonSubmitted(s);
            }
        }, TAG, new HttpManager.RequestParam("orderId", orderId), new HttpManager.RequestParam("reason", reason));
    }
}
