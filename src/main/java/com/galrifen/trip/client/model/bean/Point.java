/*
 * A plain mutable latitude and longitude pair with public fields.
 */
package com.galrifen.trip.client.model.bean;

public class Point {
  public double lat;
  public double lng;
}
