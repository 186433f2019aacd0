/*
 * Keeps a TapCallback given through setCallback; the cast there means a BaseCallback of any other
 * type throws ClassCastException.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.TapCallback;

public class BindOnlyModelL extends BaseModel {
    private static final String TAG = "l";
    private TapCallback callback;

    public BindOnlyModelL() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (TapCallback) callback;
    }
}
