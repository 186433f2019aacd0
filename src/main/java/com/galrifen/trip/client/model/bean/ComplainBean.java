/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.galrifen.trip.client.model.bean;

public class ComplainBean {

}
