/*
 * Adds loading-indicator, rating-success, load-failure and network-state callbacks to BaseView for
 * whichever screen implements them.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The rating dialog driven by TransferSubmitPresenter.
 */
public interface LoadingView extends BaseView {

    void showLoading();

    void hideLoading();

    void showRatingSuccess();

    void onLoadFailed();

    void onNetStateChanged(NetState state);
}
