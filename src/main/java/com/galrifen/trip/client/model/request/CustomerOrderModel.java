/*
 * Fetches one order by id for an OrderCallback view: queryOrder posts the id and forwards the
 * server's BaseBean unchanged, without checking its status.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.OrderCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

/**
 * <订单model>
 *
 */
public class CustomerOrderModel extends BaseModel {

    private static final String TAG = "a";
    private OrderCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (OrderCallback) view;
    }

    public void queryOrder(String orderId) {
        // A failure reports code 1; setView must have been called first, because both callbacks
        // dereference view.
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/order/customer/getOrder", new HttpManager.ResponseCallback<BaseBean<OrderBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<OrderBean> baseBean) {
                view.onOrderResult(baseBean);
            }
        }, TAG, new HttpManager.RequestParam("orderId", orderId));
    }
}
