/*
 * Fetches the industry list for a TradeCallback. loadIndustryInfo POSTs with no form fields under
 * TAG, and the reply, parsed as a BaseBean holding a TradeBean list, goes to onTradesLoaded, while
 * a request failure reports code -1. setListener must run first with a TradeCallback: any other
 * type makes the cast throw, and a missing listener fails inside the callback.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.TradeCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class IndustryModel extends BaseModel {
    public static final String TAG = "n";
    private TradeCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (TradeCallback) listener;
    }

    public void loadIndustryInfo() {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/getIndustryInfo",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<TradeBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<TradeBean>> response) {
                        listener.onTradesLoaded(response);
                    }
                }, TAG);
    }
}
