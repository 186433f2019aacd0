package com.galrifen.trip.client.presenter.emum;

/**
 * State of a screen's network load.
 */
public enum NetState {
    LOADING,
    SUCCESS,
    ERROR,
    NO_DATA,
    LAST_PAGE
}
