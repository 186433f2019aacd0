/*
 * Looks up the cost breakdown of one order with a GET that carries orderNo, and passes the
 * BaseBean<OrderCostDetailsBean> to an OrderCostCallback. setCallback must run first, since both
 * outcomes use the stored callback; a failed request reports code 1.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.OrderCostCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

public class OrderCostModel extends BaseModel {

    private OrderCostCallback callback;
    private static final String TAG = "i";

    public OrderCostModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (OrderCostCallback) callback;
    }

    /**
     * orderNo goes out unchanged as the only query parameter; a null or empty value is not checked
     * here.
     */
    public void queryOrderCostDetail(String orderNo) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/charge/query/ordercostdetail", new HttpManager.ResponseCallback<BaseBean<OrderCostDetailsBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<OrderCostDetailsBean> t) {
                callback.onOrderCostDetails(t);
            }
        }, TAG, new HttpManager.RequestParam("orderNo", orderNo));
    }
}
