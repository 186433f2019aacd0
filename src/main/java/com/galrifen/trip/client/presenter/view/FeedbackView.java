package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The submit screens (feedback, complaint, customer service) driven by FeedbackPresenter.
 */
public interface FeedbackView extends BaseView {

    void showLoading();

    void hideLoading();

    void onSubmitFailed();

    void onSubmitSuccess();

    void onNetStateChanged(NetState state);
}
