package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.List;

/**
 * The pay-way management screen driven by PayWayPresenter.
 */
public interface PayWayView extends BaseView {

    void showLoading();

    void hideLoading();

    /**
     * The pay ways in use.
     */
    void showPayWays(List<ChoosePayWayListBean.DetailBean> payWays, String balance, String currency);

    /**
     * The pay ways not in use.
     */
    void onPayWaysUpdated(List<ChoosePayWayListBean.DetailBean> payWays, String balance, String currency);

    void selectPayWayByName(String payName);

    /**
     * The default pay way was set.
     */
    void confirmPayWay();

    /**
     * A pay way was closed.
     */
    void reloadPayWays();

    void showState(NetState state);
}
