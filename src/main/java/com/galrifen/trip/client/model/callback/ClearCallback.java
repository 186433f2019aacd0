/*
 * Adds nothing to BaseCallback; implementers handle only integer error codes.
 */
package com.galrifen.trip.client.model.callback;

public interface ClearCallback extends BaseCallback {

}
