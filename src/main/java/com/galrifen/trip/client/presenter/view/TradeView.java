/*
 * Adds callbacks to BaseView that deliver a list of TradeBean entries, report a successful submit,
 * and pass network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The industry screen driven by TradeListPresenter.
 */
public interface TradeView extends BaseView {

    void showTrades(ArrayList<TradeBean> trades);

    void onSubmitSuccess();

    void onNetStateChanged(NetState state);
}
