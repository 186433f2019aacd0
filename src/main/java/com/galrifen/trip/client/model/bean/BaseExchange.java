/*
 * Generic envelope whose typed payload sits in rtnResult beside code, message and status.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class BaseExchange<T> {
    private int code;
    private T rtnResult;
    private String message;
    private String status;
}
