/*
 * Adds callbacks to BaseView that deliver a list of PreferenceBean entries, report a successful
 * submit, and pass network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The ride-preference screen driven by PreferencePresenter.
 */
public interface PreferenceView extends BaseView {

    void showPreferences(ArrayList<PreferenceBean> preferences);

    void onSubmitSuccess();

    void onNetStateChanged(NetState state);
}
