/*
 * Sends an order rating, a score and a suggestion text, through RatingModel while the view shows
 * loading. submit shows loading and sends, and the model answers with onStringResult or
 * onErrorCode. Both hide loading before showing success, a failure state or a network toast.
 * attachView must run before submit.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.StringResultCallback;
import com.galrifen.trip.client.model.request.RatingModel;
import com.galrifen.trip.client.presenter.view.LoadingView;
import com.galrifen.trip.client.ui.Navigator;

public class TransferSubmitPresenter extends BasePresenter<LoadingView> implements StringResultCallback {

    public static final String TAG = "q";


    private RatingModel model;
    private LoadingView view;

    public void attachView(LoadingView loadingView) {
        model = new RatingModel();
        model.setListener(this);
        view = loadingView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {
        view.hideLoading();
        Toast.makeText(hostView.getContext(), R.string.net_err, Toast.LENGTH_SHORT).show();
    }

    public void submit(String orderId, int score, String suggestion) {
        view.showLoading();
        model.submitEvaluation(orderId, score, suggestion);
    }

    @Override
    public void onStringResult(BaseBean<String> resultBean) {
        view.hideLoading();
        // Any nonzero code goes to onLoadFailed without the server message, while a network error
        // shows a toast instead.
        if (resultBean.getCode() == 0) {
            view.showRatingSuccess();
        } else {
            view.onLoadFailed();
        }
    }
}
