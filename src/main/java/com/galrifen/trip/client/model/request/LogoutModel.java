/*
 * Ends the session on the server: logout posts with no parameters and hands the reply to a
 * TextResultCallback view, or reports -1 if the call fails. setView must come first, as both
 * callbacks use the view field.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.TextResultCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

public class LogoutModel extends BaseModel {

    private static final String TAG = "aj";
    private TextResultCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (TextResultCallback) view;
    }

    public void logout() {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/logout", new HttpManager.ResponseCallback<BaseBean<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<String> baseBean) {
                // The reply is forwarded whatever its server status; checking it is left to the
                // view.
                view.onTextResult(baseBean);
            }
        }, TAG);
    }
}
