package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The security-center screen driven by AboutPresenter.
 */
public interface AboutView extends BaseView {

    void onNetStateChanged(NetState state);
}
