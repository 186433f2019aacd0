/*
 * Delivers a BaseBean-wrapped list of PreferenceBean entries, plus the inherited integer error
 * code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PreferenceBean;

import java.util.ArrayList;

public interface PreferenceCallback extends BaseCallback {

    void onPreferencesLoaded(BaseBean<ArrayList<PreferenceBean>> bean);
}
