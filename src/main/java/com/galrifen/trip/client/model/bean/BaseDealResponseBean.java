/*
 * Flat response with code, message and status; code defaults to zero.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class BaseDealResponseBean {
    private int code;
    private String  message;
    private String status;
}
