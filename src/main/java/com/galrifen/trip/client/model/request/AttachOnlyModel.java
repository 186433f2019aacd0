/*
 * Holds a DismissCallback set through setListener, and the cast there throws ClassCastException
 * for any other BaseCallback type.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.DismissCallback;

public class AttachOnlyModel extends BaseModel {
    private static final String TAG = "o";
    private DismissCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (DismissCallback) listener;
    }
}
