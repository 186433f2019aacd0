/*
 * Submits an order rating. submitEvaluation POSTs three form fields under TAG, hands the
 * BaseBean<String> reply to the StringResultCallback's onStringResult, and reports failures as
 * code 1.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.StringResultCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

public class RatingModel extends BaseModel {
    private static final String TAG = "q";
    private StringResultCallback listener;

    /**
     * Throws ClassCastException unless given a StringResultCallback.
     */
    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (StringResultCallback) listener;
    }

    /**
     * score becomes decimal text through concatenation, so 5 is sent as "5", and no range check is
     * made here. orderId is sent as given.
     */
    public void submitEvaluation(String orderId, int score, String commentString) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/evaluationStar",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> response) {
                        listener.onStringResult(response);
                    }
                }, TAG, new HttpManager.RequestParam("orderId", orderId),
                new HttpManager.RequestParam("star", score + ""),
                new HttpManager.RequestParam("driverId", commentString));
    }
}
