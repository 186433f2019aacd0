/*
 * Adds payment-screen callbacks to BaseView: a loading indicator, the order's cost details wrapped
 * in BaseBean, a total title, the pay-way list with its order id, a password dialog for one pay
 * way, closing the page, and network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.List;

/**
 * The pay-after-arrival screen driven by ArrivedPayPresenter.
 */
public interface PayView extends BaseView {

    void showLoading();

    void hideLoading();

    void showCostDetails(BaseBean<OrderCostDetailsBean> bean);

    void setCostTotalTitle(String group);

    /**
     * The digital-asset channel was chosen; asks for the transaction password.
     */
    void showAssetPswDialog(String password, String orderId, PayCostPayWayListBean.DetailBean detail);

    void showPayWayList(List<PayCostPayWayListBean.DetailBean> list, String orderId);

    void finishPage();

    void onNetStateChanged(NetState state);
}
