package com.galrifen.trip.client.presenter.view;

/**
 * The view of OrderPresenter; it calls nothing on it.
 */
public interface OrderView extends BaseView {
}
