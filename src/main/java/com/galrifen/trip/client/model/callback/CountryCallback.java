/*
 * Delivers a BaseBean-wrapped CountryBean list, alongside the inherited integer error-code method.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CountryBean;

import java.util.ArrayList;

public interface CountryCallback extends BaseCallback {

    void onCountriesLoaded(BaseBean<ArrayList<CountryBean>> bean);
}
