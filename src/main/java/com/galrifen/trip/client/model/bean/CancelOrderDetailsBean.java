/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.galrifen.trip.client.model.bean;

public class CancelOrderDetailsBean {
}
