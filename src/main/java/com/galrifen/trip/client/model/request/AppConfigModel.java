/*
 * Wraps the app's startup and session calls: relogin, update check, default config near a map
 * point, and token verification. Each method sends one asynchronous request through HttpManager
 * and hands the parsed BaseBean to the AppConfigCallback set by setView, or sends an error code to
 * it on failure. setView must be called before any request whose callbacks use the view, since
 * they read the field when the reply arrives and a null view would throw.
 */
package com.galrifen.trip.client.model.request;

import com.amap.api.maps.model.LatLng;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckUpdateBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.model.callback.AppConfigCallback;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

/**
 * <基础配置Model>
 */
public class AppConfigModel extends BaseModel {

    public static final String TAG = "ak";
    private AppConfigCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (AppConfigCallback) view;
    }

    /**
     * Posts with no parameters; a failure reports -1, the same code checkVersion uses, so the view
     * cannot tell these two failures apart by code.
     */
    public void relogin() {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/relogin", new HttpManager.ResponseCallback<BaseBean<UserInfoWrapperBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<UserInfoWrapperBean> data) {
                view.onUserInfoWrapper(data);
            }
        }, TAG);
    }

    /*检查更新*/
    public void checkVersion(int versionCode) {
        // The reply goes to onUpdateChecked unchanged, so deciding whether an update exists is
        // left to the view.
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/customer/checkVersion", new HttpManager.ResponseCallback<BaseBean<CheckUpdateBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<CheckUpdateBean> checkUpdateBeanBaseBean) {
                view.onUpdateChecked(checkUpdateBeanBaseBean);
            }
        }, TAG);
    }

    /**
     * Sends the point as lo (longitude) and la (latitude), each turned to text by string
     * concatenation, so LatLng(31.2, 121.5) gives la=31.2 and lo=121.5; a failure reports code 2.
     */
    public void loadDefaultConfig(LatLng point) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/customer/defaultConfig", new HttpManager.ResponseCallback<BaseBean<DefaultConfigBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(2);
            }

            @Override
            public void onResponse(BaseBean<DefaultConfigBean> baseBean) {
                view.onDefaultConfig(baseBean);
            }
        }, TAG, new HttpManager.RequestParam("lo", "" + point.longitude), new HttpManager.RequestParam("la", "" + point.latitude));
    }

    /**
     * Same request as the overload above, but the caller's callback receives both outcomes, so
     * this path never touches view and works without setView.
     */
    public void loadDefaultConfig(LatLng point, HttpManager.ResponseCallback callback) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/customer/defaultConfig", callback, TAG, new HttpManager.RequestParam("lo", "" + point.longitude), new HttpManager.RequestParam("la", "" + point.latitude));
    }

    /*校验token*/
    public void verifyToken() {
        // Filed under the tag TAG_VERIFY rather than TAG, so it is tagged apart from this model's
        // other requests; a failure reports code 1 and the reply goes to onConfigString.
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/verify/token", new HttpManager.ResponseCallback<BaseBean<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(1);
            }

            @Override
            public void onResponse(BaseBean<String> baseBean) {
                view.onConfigString(baseBean);
            }
        }, "TAG_VERIFY");
    }
}
