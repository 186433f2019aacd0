/*
 * Handles order-history calls for a JourneyCallback. deleteOrder POSTs one orderId as a form field
 * and passes the String result to onJourneyActionDone. loadHistoryOrders GETs one page and passes
 * it to onJourneysLoaded. Both report network failures as code 1 and read the listener only when a
 * reply arrives, so setListener must come before that point.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.JourneyCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class OrderHistoryModel extends BaseModel {
    private static final String TAG = "w";
    private JourneyCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (JourneyCallback) listener;
    }

    /**
     * The orderId is posted as a form field, and the BaseBean<String> reply is handed over without
     * its status being examined here.
     */
    public void deleteOrder(String orderId) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/order/delete",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> response) {
                        listener.onJourneyActionDone(response);
                    }
                }, TAG, new HttpManager.RequestParam("orderId", orderId));
    }

    /**
     * pageSize becomes decimal text, so 10 is sent as "10". timestamp travels unchanged under the
     * key bookingDate, so its format is whatever the caller supplies.
     */
    public void loadHistoryOrders(int pageSize, String timestamp) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/order/customer/getHistoryOrders",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<MyJourneyListBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<MyJourneyListBean>> response) {
                        listener.onJourneysLoaded(response);
                    }
                }, TAG,
                new HttpManager.RequestParam("pageSize", String.valueOf(pageSize)),
                new HttpManager.RequestParam("bookingDate", timestamp));
    }
}
