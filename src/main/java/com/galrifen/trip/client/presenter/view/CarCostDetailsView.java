/*
 * Callbacks the presenter uses to toggle the progress indicator, show the fare breakdown and its
 * total, and report network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The cost-details screen driven by OrderDetailPresenter.
 */
public interface CarCostDetailsView extends BaseView {

    void showProgress();

    void hideProgress();

    void showCostDetails(BaseBean<OrderCostDetailsBean> bean);

    void showTotalCost(String group);

    void onNetStateChanged(NetState state);
}
