package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The search-driver card driven by SimplePresenter.
 */
public interface SimpleView extends BaseView {

    void onNetStateChanged(NetState state);
}
