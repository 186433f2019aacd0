/*
 * Prices a trip and places the order for a CostView. requestPreCost and submitOrder both read the
 * shared booking held by TApp (service type, date, start and end Tips, product type), build a
 * request bean and hand it to the OrderModel. Results come back through the PreCostCallback
 * methods. Estimates are shown with their cost times scaled, and a created order either opens the
 * created-order screen or, for other service types, closes this screen and posts a bus message.
 * attachView must run first, as it creates the model and takes the view's context reference.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrifen.commonlib.util.NetworkUtils;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.ParamsOrderData;
import com.galrifen.trip.client.model.bean.ParamsPreCost;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.model.bean.ResultPreCost;
import com.galrifen.trip.client.model.callback.PreCostCallback;
import com.galrifen.trip.client.model.request.OrderModel;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.view.CostView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class OrderPlacePresenter extends BasePresenter<CostView> implements PreCostCallback {

    public static final String TAG = "ab";
    private OrderModel model;
    private CostView view;
    /**
     * Held weakly so the presenter does not keep the screen's context alive; each use checks get()
     * for null.
     */
    private WeakReference<Context> contextRef;
    private List<ResultPreCost> preCosts;
    /**
     * Set by setFlightInfo and read by submitOrder; while it is null no flight fields are sent.
     */
    FlightInfoBean flightInfo;

    public void attachView(CostView view) {
        model = new OrderModel();
        model.setView(this);
        this.view = view;
        contextRef = view.getContextRef();
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    @Override
    public void onErrorCode(int code) {
        // Code -1 re-enables the submit button, and code 1 shows a network-error toast if the
        // context still exists; other codes do nothing.
        if (code == -1) {
            view.setSubmitEnabled(true);
        } else if (code == 1) {
            if (contextRef.get() != null) {
                Toast.makeText(contextRef.get(), R.string.net_err, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //估算费用
    public void requestPreCost(DefaultConfigBean.ProductTypeInfo.ServiceInfoListBean.GroupListBean group) {
        // Returns quietly when attachView has not run or the context has been collected.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(contextRef.get())) {
            // With no network, the -1 path re-enables submit so the user can try again.
            onErrorCode(-1);
            return;
        }

        // Checked after the network test, so a missing group with no network still re-enables
        // submit.
        if (group == null) {
            return;
        }

        view.showProgress();

        ParamsPreCost precost = new ParamsPreCost();
        PreOrderInfoBean bookingInfo = TApp.getInstance().getPreOrderInfo();
        int serviceType = bookingInfo.getServiceType();
        precost.setServiceType("" + bookingInfo.getServiceType());
        long date = bookingInfo.getBookingDate();
        // Service type 1 prices from the current time; any other type uses the stored booking
        // date.
        precost.setBookingDate(String.valueOf(serviceType == 1 ? new Date().getTime() : date));
        LatLonPoint startPoint = bookingInfo.getStartPosition().getPoint();
        precost.setBookingStartPointLaB(String.valueOf(startPoint.getLatitude()));
        precost.setBookingStartPointLoB(String.valueOf(startPoint.getLongitude()));
        LatLonPoint endPoint = bookingInfo.getEndPosition().getPoint();
        precost.setBookingEndPointLaB(String.valueOf(endPoint.getLatitude()));
        precost.setBookingEndPointLoB(String.valueOf(endPoint.getLongitude()));

        precost.setGroups("" + group.getGroupId());
        precost.setProductType("" + TApp.getInstance().productTypeInfo.getProductTypeId());

        // The estimate strategy comes from the cached default configuration, looked up with the
        // host's context.
        DefaultConfigBean defaultConfigBean = DefaultConfigManager.getInstance(hostView.getContext()).getConfig();
        precost.setStrategy("" + defaultConfigBean.getEstimateStrategy());

        Logger.json(new Gson().toJson(precost));
        model.estimateCost(precost);
    }

    public void setFlightInfo(FlightInfoBean flightInfoBean) {
        flightInfo = flightInfoBean;
    }

    public FlightInfoBean getFlightInfo() {
        return flightInfo;
    }

    //下单
    public void submitOrder(String estimatedAmount, String groupIds, String estimateId) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(contextRef.get())) {
            onErrorCode(1);
            return;
        }

        ParamsOrderData orderData = new ParamsOrderData();

        PreOrderInfoBean bookingInfo = TApp.getInstance().getPreOrderInfo();
        // Without stored booking data there is nothing to send, so the call ends with no feedback.
        if (bookingInfo == null) {
            return;
        }

        //起点城市与终点城市不一致时提示并不下单
        if (bookingInfo.getServiceType() == 1) {
            CityBean startCity = TApp.getInstance().getStartCity();
            CityBean endCity = TApp.getInstance().getEndCity();
            // Both cities must be known for the check to apply; if either is null the order goes
            // ahead.
            if (startCity != null && endCity != null && !startCity.getCityCode().equals(endCity.getCityCode())) {
                Toast.makeText(hostView.getContext(), R.string.other_city, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        long date = bookingInfo.getBookingDate();
        // A stored date of 0 is replaced by the current time at submit; any other value is sent as
        // it is.
        orderData.setBookingDate(String.valueOf(date == 0 ? System.currentTimeMillis() : date));

        Tip startTip = bookingInfo.getStartPosition();
        Tip endTip = bookingInfo.getEndPosition();
        if (startTip == null || endTip == null) {
            return;
        }

        orderData.setBookingStartAddr(startTip.getName());
        orderData.setBookingEndAddr(endTip.getName());

        orderData.setBookingStartPointLat("" + startTip.getPoint().getLatitude());
        orderData.setBookingStartPointLng("" + startTip.getPoint().getLongitude());
        orderData.setBookingEndPointLng("" + endTip.getPoint().getLongitude());
        orderData.setBookingEndPointLat("" + endTip.getPoint().getLatitude());
        orderData.setProductTypeId("" + TApp.getInstance().productTypeInfo.getProductTypeId());

        orderData.setBookingGroupIds(groupIds);
        orderData.setEstimatedAmount(estimatedAmount);
        orderData.setEstimateId(estimateId); //预估订单id
        orderData.setServiceId("" + bookingInfo.getServiceType()); //服务类型id

        int serviceType = bookingInfo.getServiceType();
        // Flight fields are added only for service type 3 and above, and only when setFlightInfo
        // has supplied data.
        if (serviceType >= 3 && flightInfo != null) {
            orderData.setFlightNo(flightInfo.getFlightNo());
            orderData.setFlightDate(flightInfo.getDeptFlightDate());
            orderData.setFlightArrivedMin(flightInfo.getFlightArrivedMin());
            orderData.setDestCityCode(flightInfo.getDestCityCode());
            orderData.setDeptCityCode(flightInfo.getDeptCityCode());
        }

        model.createOrder(orderData);
    }

    //收到预估费用列表，显示费用列表
    @Override
    public void onPreCostResult(BaseBean<List<ResultPreCost>> response) {
        view.hideProgress();
        Logger.d("预估费用:" + new Gson().toJson(response));
        if (response.getCode() == 0) {
            // A successful estimate calls setSubmitEnabled(false), while a failed one calls it
            // with true.
            view.setSubmitEnabled(false);
            preCosts = response.getData();
            if (preCosts != null) {
                // The stream is lazy, so collect is the terminal step that makes peek run
                // scaleCostTime on each item. The collected list is discarded because the items
                // are changed in place, and setCosts receives those same objects.
                Stream.of(preCosts)
                        .peek(OrderPlacePresenter::scaleCostTime)
                        .collect(Collectors.toList());
            }
            view.setCosts(preCosts);

        } else {
            Toast.makeText(hostView.getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
            view.setSubmitEnabled(true);
        }
    }

    private static void scaleCostTime(ResultPreCost pc) {
        // Multiplies by 60, so a cost time of 2.5 becomes 150.0; this runs once per response item.
        pc.setCostTime(pc.getCostTime() * 60.0);
    }

    @Override
    public void showCostError(int msg) {
        // The models' failure report: -1 the estimate failed (retry), 1 placing the order failed.
        view.hideProgress();
        onErrorCode(msg);
    }

    @Override
    public void onCreateOrderResult(BaseBean<OrderBean> response) {
        // A null response is ignored with no toast.
        if (response == null) {
            return;
        }
        if (response.getCode() != 0) {
            //提示下单失败
            showToast("" + response.getMsg());
            return;
        }

        // Reads the service type from TApp again, so the booking data must still be present when
        // the reply arrives.
        int serviceType = TApp.getInstance().getPreOrderInfo().getServiceType();
        if (serviceType == 1) {
            view.navigateToOrderCreated();
            OrderBean orderBean = response.getData();
            // The returned order is marked status 10 before its ID is sent on.
            orderBean.setStatus(10);
            GoMessageSender.notifyPlaceOrderSuccess(orderBean.getOrderId());
        } else {
            view.finishOrderPlace();
            OrderBean orderBean = response.getData();
            orderBean.setStatus(10);

            Message msg = Message.obtain();
            // Listeners on AppBus pick this message out by what 45 and read the order ID under the
            // key place_order_success.
            msg.what = 45;
            Bundle data = new Bundle();
            data.putString("place_order_success", orderBean.getOrderId());
            msg.setData(data);
            AppBus.getInstance().post(msg);
        }

    }
}
