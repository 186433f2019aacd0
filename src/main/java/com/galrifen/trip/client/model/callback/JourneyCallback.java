/*
 * Delivers a list of MyJourneyListBean entries, plus a separate BaseBean<String> result for
 * journey actions.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;

import java.util.ArrayList;

public interface JourneyCallback extends BaseCallback {

    void onJourneysLoaded(BaseBean<ArrayList<MyJourneyListBean>> bean);

    void onJourneyActionDone(BaseBean<String> bean);
}
