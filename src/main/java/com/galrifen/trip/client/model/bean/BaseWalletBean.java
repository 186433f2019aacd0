/*
 * Generic envelope of message, status and a typed result, with code starting at -1.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class BaseWalletBean<T> {
    private int code = -1;
    private String message;
    private String status;
    private T result;
}
