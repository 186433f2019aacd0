package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * The car-api envelope without its data: each subclass declares its own data list.
 */
@Data
public class BaseResponseBean {
    /**
     * A new instance holds -1 until code is set, as in BaseBean.
     */
    private int code = -1;
    private String msg;
}
