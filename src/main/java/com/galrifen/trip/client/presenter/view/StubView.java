package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The complaint screen driven by StubPresenter.
 */
public interface StubView extends BaseView {

    void onStateChanged(NetState state);
}
