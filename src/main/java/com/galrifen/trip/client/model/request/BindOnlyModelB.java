/*
 * Holds a CommonCallback for the request layer; setCallback casts whatever BaseCallback it gets,
 * so any other callback type throws ClassCastException.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.CommonCallback;

public class BindOnlyModelB extends BaseModel {
    private static final String TAG = "b";
    private CommonCallback callback;

    public BindOnlyModelB() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (CommonCallback) callback;
    }
}
