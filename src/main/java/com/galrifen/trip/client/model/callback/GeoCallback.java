/*
 * Delivers a BaseBean-wrapped GeoBean together with a LatLng position passed alongside it.
 */
package com.galrifen.trip.client.model.callback;

import com.amap.api.maps.model.LatLng;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.GeoBean;

public interface GeoCallback extends BaseCallback {

    void onGeoResult(BaseBean<GeoBean> bean, LatLng position);
}
