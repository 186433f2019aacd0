/*
 * Loads ride preferences. loadRidePreference GETs with no parameters under TAG, passes the
 * BaseBean holding a PreferenceBean list to onPreferencesLoaded without inspecting it, and reports
 * request failures as code -1. The PreferenceCallback given to setListener is read inside the
 * callbacks, so it must be set before the reply arrives.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.PreferenceCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class RidePreferenceModel extends BaseModel {
    public static final String TAG = "m";
    private PreferenceCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (PreferenceCallback) listener;
    }

    public void loadRidePreference() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/customer/getRidePreference",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<PreferenceBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<PreferenceBean>> response) {
                        listener.onPreferencesLoaded(response);
                    }
                }, TAG);
    }
}
