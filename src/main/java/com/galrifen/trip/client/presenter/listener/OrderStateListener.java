package com.galrifen.trip.client.presenter.listener;

import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;

/**
 * Told by MapPresenter each time the home screen's order state changes.
 */
public interface OrderStateListener {

    void onOrderStatusChanged(int status, PreOrderInfoBean preOrderInfo, OrderBean order);
}
