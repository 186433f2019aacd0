/*
 * Keeps a SubmitCallback as its view; setView casts whatever BaseCallback it gets, so any other
 * callback type throws ClassCastException.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.SubmitCallback;

public class SettingsModel extends BaseModel {

    private static final String TAG = "al";

    private SubmitCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (SubmitCallback) view;
    }


}
