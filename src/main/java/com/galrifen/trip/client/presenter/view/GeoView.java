/*
 * Callbacks that set the start field's text or a picked start tip, and report network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.amap.api.services.help.Tip;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The start/end/time card driven by GeoPresenter.
 */
public interface GeoView extends BaseView {

    void setStartText(String text);

    void setStartPosition(Tip tip);

    void onNetStateChanged(NetState state);
}
