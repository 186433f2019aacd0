package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The push-message screen driven by PushMessagePresenter.
 */
public interface PushHandleView extends BaseView {

    void finishView();

    void onNetStateChanged(NetState state);
}
