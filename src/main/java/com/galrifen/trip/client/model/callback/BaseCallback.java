/*
 * Shared parent that gives each callback type one integer error-code method.
 */
package com.galrifen.trip.client.model.callback;

public interface BaseCallback {

    void onErrorCode(int error);

}
