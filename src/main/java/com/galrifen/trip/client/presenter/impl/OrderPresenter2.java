/*
 * Presenter for the journey detail page. requestOrder fetches one order through CarServiceModel
 * with an inline callback that hands the result to onOrderResult. loadTrace fetches the order's
 * track through OrderTraceModel, which reports to onPointsLoaded. bindView and setContext must run
 * before either request.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.Point;
import com.galrifen.trip.client.model.callback.PointCallback;
import com.galrifen.trip.client.model.request.CarServiceModel;
import com.galrifen.trip.client.model.request.OrderTraceModel;
import com.galrifen.trip.client.presenter.view.JourneyDetailView;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class OrderPresenter2 extends BasePresenter<JourneyDetailView> implements PointCallback {

    public static final String TAG = "t";

    private OrderTraceModel pointModel;
    private CarServiceModel orderModel;

    private JourneyDetailView view;

    public void bindView(JourneyDetailView orderView) {
        pointModel = new OrderTraceModel();
        pointModel.setListener(this);
        view = orderView;
        orderModel = new CarServiceModel();
    }

    @Override
    public void setContext(Navigator simOneCarActivity) {
        hostView = simOneCarActivity;
    }

    @Override
    public void onErrorCode(int error) {
        // Every error code only hides the loading view.
        view.hideLoading();
    }

    /**
     * 请求订单
     */
    public void requestOrder(String orderId) {
        view.showLoading();
        // On success, onOrderResult hides loading and the callback hides it again. On a network
        // failure, onErrorCode(-1) hides it.
        orderModel.loadOrderWithCallback(orderId,
                new HttpManager.ResponseCallback<BaseBean<OrderBean>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<OrderBean> t) {
                        onOrderResult(t);
                        view.hideLoading();
                    }
                }
        );
    }

    public void loadTrace(String orderId) {
        pointModel.loadTrace(orderId);
    }

    /**
     * A non-zero code shows the server message as a toast and does not touch the order shown in
     * the view.
     */
    public void onOrderResult(BaseBean<OrderBean> resp) {
        view.hideLoading();
        if (resp.getCode() != 0) {
            Toast.makeText(hostView.getContext(),
                    "" + resp.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        view.onOrderUpdated(resp.getData());
    }

    @Override
    public void onPointsLoaded(BaseBean<ArrayList<Point>> resp) {
        // Same rule as onOrderResult: a non-zero code only shows a toast, and a success hands the
        // point list to the view's track.
        if (resp.getCode() != 0) {
            Toast.makeText(hostView.getContext(),
                    "" + resp.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        view.showTrack(resp.getData());
    }

}
