/*
 * Turns a map point into an address by calling the reverse-geocoding endpoint, then passes the
 * result to a GeoCallback view.
 */
package com.galrifen.trip.client.model.request;

import com.amap.api.maps.model.LatLng;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.GeoBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.GeoCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

/**
 * <逆地理编码model>
 */
public class GeoModel extends BaseModel {

    private static final String TAG = "ac";
    private GeoCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (GeoCallback) view;
    }

    /**
     * latLng is final so the anonymous callback can capture it and return it with the result,
     * which lets the view match each answer to the point it asked about when several requests are
     * running. The point is sent as lng and lat, and a failure gives -1.
     */
    public void regeo(final LatLng latLng) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/lbs/regeo", new HttpManager.ResponseCallback<BaseBean<GeoBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<GeoBean> baseBean) {
                view.onGeoResult(baseBean, latLng);
            }
        }, TAG, new HttpManager.RequestParam("lng", "" + latLng.longitude), new HttpManager.RequestParam("lat", "" + latLng.latitude));
    }
}
