package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;

/**
 * Common supertype for the request models. Each subclass takes its callback under one of the
 * names below (or its own setCallback) and casts it.
 */
public abstract class BaseModel {

    public void setView(BaseCallback view) {
    }

    public void setListener(BaseCallback listener) {
    }
}
