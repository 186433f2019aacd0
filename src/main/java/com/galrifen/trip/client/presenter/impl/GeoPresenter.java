/*
 * Turns map coordinates into a start-point Tip for a GeoView. reverseGeocode sends the point to a
 * GeoModel, whose GeoCallback reply arrives in onGeoResult and is passed on through
 * setStartPosition. attachView must run first, because it creates the model and stores the view
 * that every callback uses. setContext supplies the hostView used for strings and toasts, and
 * requests tagged with TAG can be cancelled together through HttpManager.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.GeoBean;
import com.galrifen.trip.client.model.callback.GeoCallback;
import com.galrifen.trip.client.model.request.GeoModel;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.view.GeoView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.map.MapUtils;

public class GeoPresenter extends BasePresenter<GeoView> implements GeoCallback {

    public static final String TAG = "ac";
    private GeoModel model;
    private GeoView view;

    public void attachView(GeoView view) {
        model = new GeoModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    @Override
    public void onErrorCode(int code) {
        // Only code -1 is handled, by writing the network-error text into the start field; any
        // other code is ignored.
        if (code == -1) {
            view.setStartText(hostView.getContext().getString(R.string.net_err));
        }
    }

    //逆地理编码
    public void reverseGeocode(LatLng latLng) {
        // Drops pending HttpManager requests tagged with this TAG, such as a requestDefaultConfig
        // call, before the new lookup starts.
        HttpManager.cancel(TAG);
        model.regeo(latLng);
    }

    //收到逆地理编码响应，将逆地理编码返回的数据组装成Tip
    @Override
    public void onGeoResult(BaseBean<GeoBean> response, LatLng latLng) {
        if(response == null) {
            Toast.makeText(hostView.getContext(), R.string.data_abnormal, Toast.LENGTH_SHORT).show();
            return;
        }
        // A nonzero code is dropped without a toast, and the view is not updated.
        if(response.getCode() != 0) {
            return;
        }
        GeoBean geo = response.getData();
        Tip tip = new Tip();
        tip.setName(geo.getFormatted_address());
        // The position comes from the coordinates that were looked up, not from the response, so
        // the Tip sits exactly at the queried point.
        tip.setPostion(MapUtils.toLatLonPoint(latLng));
        GeoBean.AddressComponent component = geo.getAddressComponent();
        if (component != null) {
            tip.setAdcode(component.getAdcode());
            tip.setDistrict(component.getDistrict());
        }
        view.setStartPosition(tip);
    }

    public void requestDefaultConfig(LatLng latLng, HttpManager.ResponseCallback callback) {
        // Coordinates are sent as strings built by concatenation, longitude as lo and latitude as
        // la, and the caller's callback receives the reply.
        HttpManager.get(ApiUrls.BASE_URL + "/car-api/customer/defaultConfig", callback, TAG,
                new HttpManager.RequestParam("lo", latLng.longitude + ""),
                new HttpManager.RequestParam("la", latLng.latitude + ""));
    }
}
