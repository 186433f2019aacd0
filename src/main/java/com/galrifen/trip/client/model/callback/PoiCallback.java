package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PoiBean;

import java.util.ArrayList;

public interface PoiCallback extends BaseCallback {

    /**
     * Delivers the POI list inside a BaseBean, plus onErrorCode from BaseCallback.
     */
    void onPoisLoaded(BaseBean<ArrayList<PoiBean>> bean);
}
