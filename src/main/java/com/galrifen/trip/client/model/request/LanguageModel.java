/*
 * Sends the chosen language to the server and forwards the reply text to a StringCallback view set
 * through setView.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.StringCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

public class LanguageModel extends BaseModel {

    private static final String TAG = "ai";
    private StringCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (StringCallback) view;
    }

    public void setLanguage(String language) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/language/setLanguage", new HttpManager.ResponseCallback<BaseBean<String>>() {
            // Left empty, so a failed request produces no callback at all; the view only hears
            // back when a response arrives.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseBean<String> data) {
                view.onStringLoaded(data);
            }
        }, TAG, new HttpManager.RequestParam("language", language));
    }
}
