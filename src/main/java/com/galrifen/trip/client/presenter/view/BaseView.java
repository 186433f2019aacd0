package com.galrifen.trip.client.presenter.view;

/**
 * Marker for the views the presenters drive (BasePresenter's type bound). Each view declares its
 * own callbacks, the network-state one under the name its screen uses.
 */
public interface BaseView {
}
