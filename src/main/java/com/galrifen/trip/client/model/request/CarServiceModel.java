/*
 * Wraps car-api lookups for one HomeCallback. Each public method builds a URL from
 * ApiUrls.apiBaseUrl, hands HttpManager a typed ResponseCallback together with a tag and form
 * parameters, and returns at once. Results arrive later through the shared listener, which must be
 * set via setListener before any call because every callback dereferences it. Network failures
 * become onErrorCode: 1 from the around-cars and city lookups, and -1 from the rest.
 * loadOrderWithCallback lets a caller skip the listener and supply its own callback.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckAroundCarsBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.FlightAirportsBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.HomeActivityBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.model.bean.SocketInfoResponse;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.HomeCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class CarServiceModel extends BaseModel {
    public static final String TAG = "s";
    /**
     * Read by every anonymous callback below at the moment a reply arrives, so replacing it while
     * a request is in flight sends that late result to the new listener.
     */
    private HomeCallback listener;

    /**
     * Casting to HomeCallback throws ClassCastException for any other BaseCallback, so the caller
     * must pass an object implementing HomeCallback.
     */
    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (HomeCallback) listener;
    }

    /**
     * Takes latitude before longitude, the reverse of loadCityByLocation. Both coordinates are
     * sent as Double.toString text, so 31.2 becomes "31.2", while count and range pass through
     * exactly as the caller formatted them.
     */
    public void loadAroundCars(final double lat, final double lng, String count, String range) {
        // Uses its own fixed tag string rather than TAG. A failure reports code 1, and the parsed
        // reply goes to onAroundCars without its status being checked here.
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/lbs/aroundCar",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<CheckAroundCarsBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<CheckAroundCarsBean>> response) {
                        listener.onAroundCars(response);
                    }
                }, "TAG_AROUND_CARS",
                new HttpManager.RequestParam("lng", String.valueOf(lng)),
                new HttpManager.RequestParam("lat", String.valueOf(lat)),
                new HttpManager.RequestParam("count", count),
                new HttpManager.RequestParam("range", range));
    }

    /**
     * Longitude comes first in this signature. lng + "" gives the same text as
     * String.valueOf(lng), so 121.47 is sent as "121.47".
     */
    public void loadCityByLocation(final double lng, final double lat) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/lbs/location",
                new HttpManager.ResponseCallback<BaseBean<CityBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseBean<CityBean> response) {
                        // lng and lat are final so this callback can capture them and return the
                        // queried point alongside the city, letting the listener match the answer
                        // to the position it asked about.
                        listener.onCityLocated(response, lng, lat);
                    }
                }, "TAG_IN_DIVISION",
                new HttpManager.RequestParam("lng", lng + ""),
                new HttpManager.RequestParam("lat", lat + ""));
    }

    /**
     * Delegates to loadOrderWithCallback with a callback that feeds the shared listener and
     * reports failures as -1.
     */
    public void loadOrder(final String orderId) {
        loadOrderWithCallback(orderId,
                new HttpManager.ResponseCallback<BaseBean<OrderBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<OrderBean> response) {
                        listener.onOrderStatus(response);
                    }
                });
    }

    /**
     * POSTs orderId as a form field under the tag TAG_GET_ORDER_INFO. The caller's callback
     * receives the outcome directly, so this path needs no listener.
     */
    public void loadOrderWithCallback(String orderId, HttpManager.ResponseCallback<BaseBean<OrderBean>> callback) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/order/customer/getOrder",
                callback, "TAG_GET_ORDER_INFO",
                new HttpManager.RequestParam("orderId", orderId));
    }

    /**
     * A GET with no parameters under its own tag. The reply is parsed as an OrderBean, and
     * failures report -1.
     */
    public void loadUnfinishedOrder() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/order/unfinished",
                new HttpManager.ResponseCallback<BaseBean<OrderBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<OrderBean> response) {
                        listener.onOrderCancelled(response);
                    }
                }, "TAG_UNFINISHED");
    }

    /**
     * Shares the class TAG with the methods after it, so several in-flight requests from this
     * model can carry the same tag in HttpManager at once.
     */
    public void loadSeeProc() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/see/proc",
                new HttpManager.ResponseCallback<BaseBean<SeeProcBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<SeeProcBean> response) {
                        listener.onSeeProc(response);
                    }
                }, TAG);
    }

    /**
     * POSTs the token as a form field. Its reply is parsed as SeeProcBean and reaches onSeeProc,
     * the same listener method loadSeeProc uses, so a listener handling both sees them through one
     * method.
     */
    public void bindDevice(String mobileToken) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/udevice/bind",
                new HttpManager.ResponseCallback<BaseBean<SeeProcBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<SeeProcBean> response) {
                        listener.onSeeProc(response);
                    }
                }, TAG, new HttpManager.RequestParam("mobileToken", mobileToken));
    }

    /**
     * A parameterless GET. The activity data goes to onActivities and failures to -1.
     */
    public void loadActivities() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/rule/passenger/activity",
                new HttpManager.ResponseCallback<BaseBean<HomeActivityBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<HomeActivityBean> response) {
                        listener.onActivities(response);
                    }
                }, TAG);
    }

    /**
     * flightNum is sent under the key flightNo and flightDate is sent unchanged, so the date text
     * must already be in the format the request expects.
     */
    public void loadFlightInfo(String flightNum, String flightDate) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/flight/customer/getFlightInfo",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<FlightInfoBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<FlightInfoBean>> response) {
                        listener.onFlightInfos(response);
                    }
                }, TAG,
                new HttpManager.RequestParam("flightNo", flightNum),
                new HttpManager.RequestParam("flightDate", flightDate));
    }

    /**
     * addressCode is sent under the key adcode.
     */
    public void loadFlightAirports(String cityId, String addressCode) {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/flight/airports",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<FlightAirportsBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<FlightAirportsBean>> response) {
                        listener.onFlightAirports(response);
                    }
                }, TAG, new HttpManager.RequestParam("adcode", addressCode));
    }

    /**
     * Unlike the other calls, this URL has no /car-api segment, and the reply is a bare
     * SocketInfoResponse rather than a BaseBean wrapper, so its fields follow that type's own
     * layout.
     */
    public void loadSocketHostInfo() {
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/lbs/getSocketHostInfo",
                new HttpManager.ResponseCallback<SocketInfoResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        listener.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(SocketInfoResponse response) {
                        listener.onSocketInfo(response);
                    }
                }, TAG);
    }
}
