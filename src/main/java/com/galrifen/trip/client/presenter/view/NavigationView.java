package com.galrifen.trip.client.presenter.view;

/**
 * The view of NavigationPresenter; it calls nothing on it.
 */
public interface NavigationView extends BaseView {
}
