package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.EmptyResultCallback;

/**
 * Holds an EmptyResultCallback and issues no requests.
 */
public class NavigationModel extends BaseModel {
    private static final String TAG = "h";
    private EmptyResultCallback callback;

    public NavigationModel() {
    }

    public void setCallback(BaseCallback callback) {
        // Throws ClassCastException unless given an EmptyResultCallback.
        this.callback = (EmptyResultCallback) callback;
    }
}
