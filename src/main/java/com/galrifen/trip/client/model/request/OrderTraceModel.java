/*
 * Loads the list of points for one order. loadTrace GETs with orderId as a query parameter under
 * TAG, and the reply, a BaseBean holding a list of Point, goes unexamined to the PointCallback's
 * onPointsLoaded. Request failures report code -1. setListener must be called first with a
 * PointCallback, since the cast rejects other types and the callbacks read the field.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.Point;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.PointCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class OrderTraceModel extends BaseModel {
    public static final String TAG = "t";
    private PointCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (PointCallback) listener;
    }

    public void loadTrace(String orderId) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/order/customer/trace",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<Point>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<Point>> response) {
                        listener.onPointsLoaded(response);
                    }
                }, TAG,
                new HttpManager.RequestParam("orderId", orderId));
    }
}
