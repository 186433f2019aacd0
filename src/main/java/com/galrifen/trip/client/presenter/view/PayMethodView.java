package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The pay-method screen driven by DefaultPresenter.
 */
public interface PayMethodView extends BaseView {

    void onNetStateChanged(NetState state);
}
