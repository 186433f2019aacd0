/*
 * Handles the two steps of booking a ride for a PreCostCallback view: estimateCost asks the server
 * for price estimates for a trip, and createOrder submits the order while a loading dialog is
 * shown. Both send fields of a parameter bean as named request parameters. Both report failures
 * through showCostError rather than onErrorCode, with -1 for the estimate and 1 for the order, so
 * the view can tell them apart. setView must be called first, and for createOrder the view must
 * supply a Context that can host a dialog.
 */
package com.galrifen.trip.client.model.request;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.ParamsOrderData;
import com.galrifen.trip.client.model.bean.ParamsPreCost;
import com.galrifen.trip.client.model.bean.ResultPreCost;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.PreCostCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * <预估价格model>
 */
public class OrderModel extends BaseModel {

    private static final String TAG = "ab";
    private PreCostCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (PreCostCallback) view;
    }

    /*获取预估价格*/
    public void estimateCost(ParamsPreCost paramsMap) {

        // Sends nine fields of ParamsPreCost as query parameters; the reply is a list of
        // ResultPreCost, passed to the view unchanged.
        HttpManager.getAsync(ApiUrls.apiBaseUrl + "/car-api/passenger/riding/estimatedAmount", new HttpManager.ResponseCallback<BaseBean<List<ResultPreCost>>>() {
            @Override
            public void onError(Request request, Exception e) {
                view.showCostError(-1);
            }

            @Override
            public void onResponse(BaseBean<List<ResultPreCost>> baseBean) {
                view.onPreCostResult(baseBean);
            }
        }, TAG, new HttpManager.RequestParam("bookingDate", paramsMap.getBookingDate()), new HttpManager.RequestParam("bookingStartPointLaB", paramsMap.getBookingStartPointLaB()),
                new HttpManager.RequestParam("bookingStartPointLoB", paramsMap.getBookingStartPointLoB()), new HttpManager.RequestParam("bookingEndPointLaB", paramsMap.getBookingEndPointLaB()),
                new HttpManager.RequestParam("bookingEndPointLoB", paramsMap.getBookingEndPointLoB()), new HttpManager.RequestParam("serviceType", paramsMap.getServiceType()),
                new HttpManager.RequestParam("productType", paramsMap.getProductType()), new HttpManager.RequestParam("groups", paramsMap.getGroups()),
                new HttpManager.RequestParam("strategy", paramsMap.getStrategy()));
    }

    public void createOrder(ParamsOrderData paramsMap) {
        // The dialog is built from the view's Context and is final so both callbacks below can
        // dismiss it; it is shown before the request is queued.
        final LoadingDialog dialog = new LoadingDialog(view.getContext());
        dialog.setMessage("loading...");
        dialog.show();
        // The headers are read here only to be logged as JSON, beside the order parameters logged
        // on the next line.
        Headers headers = HttpManager.getInstance().getHeaders();
        Logger.d(new Gson().toJson(headers));
        Logger.d("下单参数" + new Gson().toJson(paramsMap));
        // Posts nineteen fields of ParamsOrderData as request parameters, each under its own name.
        HttpManager.postAsync(
                ApiUrls.apiBaseUrl + "/car-api/order/add",
                new HttpManager.ResponseCallback<BaseBean<OrderBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Logger.d("@order下单失败" + e.getMessage());
                        view.showCostError(1);
                        // The dialog is dismissed after the view is told, both here and on
                        // success, so neither outcome leaves it showing.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseBean<OrderBean> orderBeanBaseBean) {
                        Logger.d("@order下单成功" + orderBeanBaseBean);
                        // The order reply is forwarded whatever its server status; the view
                        // decides how to handle it.
                        view.onCreateOrderResult(orderBeanBaseBean);
                        dialog.dismiss();
                    }
                },
                TAG,
                new HttpManager.RequestParam("bookingDate", paramsMap.getBookingDate()),
                new HttpManager.RequestParam("bookingStartAddr", paramsMap.getBookingStartAddr()),
                new HttpManager.RequestParam("bookingEndAddr", paramsMap.getBookingEndAddr()),
                new HttpManager.RequestParam("bookingStartPointLng", paramsMap.getBookingStartPointLng()),
                new HttpManager.RequestParam("bookingStartPointLat", paramsMap.getBookingStartPointLat()),
                new HttpManager.RequestParam("bookingEndPointLat", paramsMap.getBookingEndPointLat()),
                new HttpManager.RequestParam("bookingEndPointLng", paramsMap.getBookingEndPointLng()),
                new HttpManager.RequestParam("productTypeId", paramsMap.getProductTypeId()),
                new HttpManager.RequestParam("bookingGroupIds", paramsMap.getBookingGroupIds()),
                new HttpManager.RequestParam("estimatedAmount", paramsMap.getEstimatedAmount()),
                new HttpManager.RequestParam("signNo", paramsMap.getSignNo()),
                new HttpManager.RequestParam("payType", paramsMap.getPayType()),
                new HttpManager.RequestParam("estimateId", paramsMap.getEstimateId()),
                new HttpManager.RequestParam("serviceId", paramsMap.getServiceId()),
                new HttpManager.RequestParam("flightNo", paramsMap.getFlightNo()),
                new HttpManager.RequestParam("flightDate", paramsMap.getFlightDate()),
                new HttpManager.RequestParam("flightArrivedMin", paramsMap.getFlightArrivedMin()),
                new HttpManager.RequestParam("deptCityCode", paramsMap.getDeptCityCode()),
                new HttpManager.RequestParam("destCityCode", paramsMap.getDestCityCode()));
    }

}
