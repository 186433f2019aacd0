/*
 * Keeps a ClearCallback as its view; setView casts the given BaseCallback, so any other callback
 * type throws ClassCastException.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.ClearCallback;

public class ProfileModel extends BaseModel {

    private static final String TAG = "ah";

    private ClearCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (ClearCallback) view;
    }

}
