/*
 * Fetches the country list with a GET and hands it to a CountryCallback. setCallback must run
 * before loadCountries, because both outcomes call the stored callback and a null one would throw.
 * Failures report code -1, and successes pass the whole BaseBean wrapper on.
 */
package com.galrifen.trip.client.model.request;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CountryBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.CountryCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class CountryModel extends BaseModel {

    private CountryCallback callback;
    public static final String TAG = "k";

    public CountryModel() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (CountryCallback) callback;
    }

    public void loadCountries() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/country/find", new HttpManager.ResponseCallback<BaseBean<ArrayList<CountryBean>>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(-1);
                Logger.d(e.getMessage());
            }

            @Override
            public void onResponse(BaseBean<ArrayList<CountryBean>> t) {
                // The callback runs before the debug log, so it has already received the result
                // even if the Gson serialization below throws.
                callback.onCountriesLoaded(t);
                Logger.d(new Gson().toJson(t));
            }
        }, TAG);
    }
}
