/*
 * Adds callbacks to BaseView for a loading indicator, a list of PoiBean search results, and
 * network-state changes.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.PoiBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The place-search screen driven by PoiSearchPresenter.
 */
public interface PoiSearchView extends BaseView {

    void showLoading();

    void hideLoading();

    void showPoiList(ArrayList<PoiBean> pois);

    void onNetStateChanged(NetState state);
}
