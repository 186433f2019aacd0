/*
 * Pairs an integer id with its reason text. Lombok generates the accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class ReasonBean {
  private int id;

  private String reason;
}
