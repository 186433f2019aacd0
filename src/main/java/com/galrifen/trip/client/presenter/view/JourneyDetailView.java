/*
 * Declares what a journey-detail presenter can call on its screen, beyond BaseView: a loading
 * indicator, an updated order, a track as a list of points, and network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.Point;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The journey-detail screen driven by OrderPresenter2.
 */
public interface JourneyDetailView extends BaseView {

    void showLoading();

    void hideLoading();

    void onOrderUpdated(OrderBean order);

    void showTrack(ArrayList<Point> points);

    void onNetStateChanged(NetState state);
}
