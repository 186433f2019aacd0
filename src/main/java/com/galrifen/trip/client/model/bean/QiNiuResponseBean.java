/*
 * Wraps one token string. Lombok @Data generates its accessors and equality methods.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class QiNiuResponseBean {
  private String qiniuToken;
}
