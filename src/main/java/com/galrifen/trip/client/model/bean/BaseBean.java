/*
 * Generic response envelope of code, msg and typed data, where code starts at -1.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class BaseBean<T> {
    private int code = -1;
    private String msg;
    private T data;
}
