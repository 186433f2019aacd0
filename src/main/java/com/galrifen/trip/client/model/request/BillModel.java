/*
 * Posts a paged bill request and hands either the BaseBean of PayBillBean or error code 1 to the
 * PayBillCallback stored by setView. setView must run before loadBills, because both response
 * callbacks dereference the view field.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.PayBillBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.PayBillCallback;
import com.squareup.okhttp.Request;

public class BillModel extends BaseModel {

    private final static String TAG = "z";
    private PayBillCallback view;

    @Override
    public void setView(BaseCallback view) {
        // Throws ClassCastException unless the callback implements PayBillCallback.
        this.view = (PayBillCallback) view;
    }

    /**
     * The int page is sent as text under the key pager, so page 2 becomes pager=2, while pageSize
     * is passed unchanged.
     */
    public void loadBills(String pageSize, int page) {
        String url = ApiUrls.apiBaseUrl + "/car-api/account/center/passenger/bills";
        HttpManager.post(url, new HttpManager.ResponseCallback<com.galrifen.trip.client.model.bean.BaseBean<PayBillBean>>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onSuccess(com.galrifen.trip.client.model.bean.BaseBean<PayBillBean> payBillBeen) {
                view.onPayBillLoaded(payBillBeen);
            }
        }, TAG, new HttpManager.RequestParam("pager", String.valueOf(page)), new HttpManager.RequestParam("pageSize", pageSize));
    }
}
