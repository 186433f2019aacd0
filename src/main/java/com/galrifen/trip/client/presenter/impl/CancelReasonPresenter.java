/*
 * Connects the cancel-reason screen to CancelOrderModel. attachView builds the model and registers
 * this presenter as its callback. Loads and submits go to the model, and its answers return
 * through the ReasonCallback methods, which check for code 0 before they touch the view.
 * attachView must run before loadReasons or submitCancel, or model is still null.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ReasonBean;
import com.galrifen.trip.client.model.callback.ReasonCallback;
import com.galrifen.trip.client.model.request.CancelOrderModel;
import com.galrifen.trip.client.presenter.view.CancelReasonView;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.util.ArrayList;

/**
 * 取消原因 P 层: loads the cancel reasons and cancels the order with the chosen one.
 */
public class CancelReasonPresenter extends BasePresenter<CancelReasonView> implements ReasonCallback {

    public static final String TAG = "y";

    private CancelOrderModel model;

    /**
     * The view given to attachView receives the results, while toasts and strings go through the
     * base class's hostView.
     */
    private CancelReasonView view;

    public void attachView(CancelReasonView cancelReasonView) {
        model = new CancelOrderModel();
        model.setView(this);
        this.view = cancelReasonView;
    }

    @Override
    public void onErrorCode(int error) {
        // Every error code gets the same network-error toast. The view itself is not told, so any
        // state it shows stays as it was.
        showToast(hostView.getContext().getString(R.string.net_err));
    }

    public void loadReasons() {
        model.loadCancelReasons();
    }

    public void submitCancel(String orderId, String reason) {
        model.cancelOrder(orderId, reason);
    }

    @Override
    public void onReasonsLoaded(BaseBean<ArrayList<ReasonBean>> bean) {
        // A null answer and a non-zero code both stop here: the server message is shown when there
        // is an answer, a generic failure text when there is none.
        if (bean == null || bean.getCode() != 0) {
            showToast(bean != null ? bean.getMsg() : hostView.getContext().getString(R.string.request_failed));
            return;
        }
        // Null data becomes an empty list, so showReasons never receives null.
        view.showReasons(bean.getData() != null ? bean.getData() : new ArrayList<>());
    }

    /**
     * A cancelled order is announced (code 13, as the cancel dialog does) and the page closes.
     */
    @Override
    public void onReasonSubmitted(BaseBean result) {
        if (result == null || result.getCode() != 0) {
            showToast(result != null ? result.getMsg() : hostView.getContext().getString(R.string.request_failed));
            return;
        }
        showToast(hostView.getContext().getString(R.string.cancel_success));
        // The broadcast goes out before the page closes, so other screens learn of the
        // cancellation even though this one is gone.
        GoMessageSender.notifyCode13();
        view.dismissPage();
    }
}
