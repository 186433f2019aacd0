/*
 * Manages the passenger's payment methods for a PayWayCallback view: setting or closing a default
 * method, reading the account, and listing the methods that can be enabled. Each call is one
 * asynchronous request whose reply goes to its own view method. Failures go to onErrorCode, with 2
 * for the account load and 1 for the other three, so only the account failure can be told apart by
 * code. setView must be called before any request.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.ClosePayWayBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.SettingDefaultPayTypeBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.PayWayCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

/**
 * <支付方式model>
 */
public class PayTypeModel extends BaseModel {

    private static final String TAG = "aa";
    private PayWayCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (PayWayCallback) view;
    }

    /**
     * Sent as GET with channelId and signNo as query parameters, the same pair that closePayType
     * posts.
     */
    public void setDefaultPayType(String channelId, String signNo) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/passenger/set/owner/paytype", new HttpManager.ResponseCallback<BaseBean<SettingDefaultPayTypeBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<SettingDefaultPayTypeBean> baseBean) {
                view.onDefaultPayTypeResult(baseBean);
            }
        }, TAG, new HttpManager.RequestParam("channelId", channelId),
                new HttpManager.RequestParam("signNo", signNo));
    }

    public void loadAccount() {

        // Reads the passenger's account center with no parameters; the reply goes to
        // onPassengerAccountResult unchanged.
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/account/center/passenger", new HttpManager.ResponseCallback<BaseBean<PassengerAccountBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(2);
            }

            @Override
            public void onResponse(BaseBean<PassengerAccountBean> baseBean) {
                view.onPassengerAccountResult(baseBean);
            }
        }, TAG);
    }

    /**
     * Takes the same parameters as setDefaultPayType but sends them by POST; the ClosePayWayBean
     * reply is passed on unchanged.
     */
    public void closePayType(String channelId, String signNo) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/passenger/close/owner/paytype", new HttpManager.ResponseCallback<BaseBean<ClosePayWayBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<ClosePayWayBean> baseBean) {
                view.onClosePayWayResult(baseBean);
            }
        }, TAG, new HttpManager.RequestParam("channelId", channelId),
                new HttpManager.RequestParam("signNo", signNo));
    }

    public void loadEnablePayTypes() {
        // No parameters; the full list of payment methods comes back in one ChoosePayWayListBean.
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/passenger/query/enable/paytypes", new HttpManager.ResponseCallback<BaseBean<ChoosePayWayListBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<ChoosePayWayListBean> baseBean) {
                view.onChoosePayWayListResult(baseBean);
            }
        }, TAG);
    }
}
