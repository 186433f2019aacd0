/*
 * Callbacks through which the presenter delivers the country list and reports network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.CountryBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The country-code list screen driven by CountryPresenter.
 */
public interface CountryCodeView extends BaseView {

    void showCountries(ArrayList<CountryBean> countries);

    void onNetStateChanged(NetState state);
}
