/*
 * Fans each order-state change out to the views bound through bindTopView and bindMapView, calling
 * them in binding order on the caller's thread.
 */
package com.galrifen.trip.client.presenter.map;

import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.presenter.listener.OrderStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the home screen's order state on to its top view and map view.
 */
public class MapPresenter {

    /**
     * Nothing is ever removed and duplicates are kept, so binding the same view twice makes it
     * receive every change twice.
     */
    private final List<OrderStateListener> listeners = new ArrayList<>();

    public void bindTopView(OrderStateListener topView) {
        listeners.add(topView);
    }

    public void bindMapView(OrderStateListener mapView) {
        listeners.add(mapView);
    }

    public void onOrderStatusChanged(int status, PreOrderInfoBean preOrderInfo, OrderBean order) {
        for (OrderStateListener listener : listeners) {
            listener.onOrderStatusChanged(status, preOrderInfo, order);
        }
    }
}
