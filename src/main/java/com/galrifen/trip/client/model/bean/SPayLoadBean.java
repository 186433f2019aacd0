package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * @Description: 充值状态载体
 */
@Data
public class SPayLoadBean {
    private String orderId;//充值订单号
    private String status;//充值状态
}
