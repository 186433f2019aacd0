/*
 * Adds callbacks to BaseView to show or hide progress, flag an empty result with a boolean, and
 * show one order.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.OrderBean;

/**
 * The order-info view driven by OrderInfoPresenter.
 */
public interface OrderInfoView extends BaseView {

    void showProgress();

    void hideProgress();

    void showEmpty(boolean empty);

    void showOrderInfo(OrderBean order);
}
