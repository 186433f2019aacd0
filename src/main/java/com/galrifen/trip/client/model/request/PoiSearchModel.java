/*
 * Runs place searches for a PoiCallback view. Each call first cancels any earlier search filed
 * under this model's tag, then sends the query and passes the list of PoiBean results to
 * onPoisLoaded, or -1 on failure.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PoiBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.PoiCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * <地点搜索model>
 */
public class PoiSearchModel extends BaseModel {


    /**
     * Public, so other code can also cancel running searches with HttpManager.cancelTag(TAG).
     */
    public static final String TAG = "ag";
    private PoiCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (PoiCallback) view;
    }

    public void searchPoi(int type, String cityName, String cityLimit, String soType, String keywords, String lng, String lat) {

        // drop any search still running under this tag before starting a new one
        HttpManager.cancelTag(TAG);
        // Every value is turned to text by prefixing an empty string, so an int type of 2 becomes
        // "2", and a null cityName or keywords is sent as the four letters null rather than being
        // left out.
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/lbs/search", new HttpManager.ResponseCallback<BaseBean<ArrayList<PoiBean>>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<ArrayList<PoiBean>> baseBean) {
                view.onPoisLoaded(baseBean);
            }
        }, TAG, new HttpManager.RequestParam("type", "" + type), new HttpManager.RequestParam("cityName", "" + cityName), new HttpManager.RequestParam("cityLimit", "" + cityLimit),
                new HttpManager.RequestParam("keywords", "" + keywords), new HttpManager.RequestParam("soType", "" + soType), new HttpManager.RequestParam("lng", "" + lng),
                new HttpManager.RequestParam("lat", "" + lat));
    }
}
