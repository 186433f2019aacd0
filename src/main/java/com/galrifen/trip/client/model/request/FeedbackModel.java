/*
 * Three form POSTs each pass their fields as RequestParams and route the server's BaseBean<String>
 * reply to the shared VerifyCallback. The callback must be set before any call. Every transport
 * error lands in onErrorCode(-1) whichever request failed, so callers cannot tell the failures
 * apart by code.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.VerifyCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

/**
 * Sends complaints, feedback and driver contacts. Each operation reports success in its own
 * callback slot: submitFeedback uses onFeedbackResult, submitComplaint uses onComplaintResult and
 * contactDriver uses onContactResult. Callers depend on this mapping.
 */
public class FeedbackModel extends BaseModel {
    private VerifyCallback callback;

    private static final String TAG = "f";

    public FeedbackModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (VerifyCallback) callback;
    }

    /**
     * Sends driverId, orderId and then the text; the text goes out under the key complaint, even
     * though the parameter is called content here.
     */
    public void submitComplaint(String driverId, String orderId, String content) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/complain",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onComplaintResult(t);
                    }
                }, TAG,
                new HttpManager.RequestParam("driverId", driverId),
                new HttpManager.RequestParam("orderId", orderId),
                new HttpManager.RequestParam("complaint", content));
    }

    /**
     * Feedback carries only its text, with no driver or order id, unlike the other two requests.
     */
    public void submitFeedback(String content) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/feedBack/addFeedBack",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onFeedbackResult(t);
                    }
                }, TAG, new HttpManager.RequestParam("content", content));
    }

    /**
     * Takes the same three arguments as submitComplaint but posts to customerContact and sends the
     * text under the key content. The two requests therefore differ in both URL and key, not only
     * in URL.
     */
    public void contactDriver(String driverId, String orderId, String content) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/customerContact",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);

                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onContactResult(t);
                    }
                }, TAG,
                new HttpManager.RequestParam("driverId", driverId),
                new HttpManager.RequestParam("orderId", orderId),
                new HttpManager.RequestParam("content", content));
    }
}
