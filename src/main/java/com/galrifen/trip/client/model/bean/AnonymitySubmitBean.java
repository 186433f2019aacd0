/*
 * Adds no members and reuses BaseResponseBean's fields under its own type name.
 */
package com.galrifen.trip.client.model.bean;

public class AnonymitySubmitBean extends BaseResponseBean {
}
