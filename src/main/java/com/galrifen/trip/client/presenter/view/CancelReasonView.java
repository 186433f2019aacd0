/*
 * Callbacks through which the cancel-reason presenter fills the reason list, closes the screen and
 * reports network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.ReasonBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The order-cancel-reason screen driven by CancelReasonPresenter.
 */
public interface CancelReasonView extends BaseView {

    void showReasons(ArrayList<ReasonBean> reasons);

    void dismissPage();

    void showState(NetState state);
}
