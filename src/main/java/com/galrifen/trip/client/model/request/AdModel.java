/*
 * Keeps an ActionCallback as its view; setView casts the given BaseCallback, so any other callback
 * type throws ClassCastException.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.ActionCallback;
import com.galrifen.trip.client.model.callback.BaseCallback;

public class AdModel extends BaseModel {

    private static final String TAG = "ad";

    private ActionCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (ActionCallback) view;
    }


}
