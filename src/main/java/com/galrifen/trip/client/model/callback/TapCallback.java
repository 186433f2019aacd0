/*
 * Adds no methods of its own; only onErrorCode applies.
 */
package com.galrifen.trip.client.model.callback;

public interface TapCallback extends BaseCallback {

}
