/*
 * Polling parameters: an order ID and a live coordinate array, plus inherited base fields.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class ParamsPollingOrder extends ParamsBase{
    /**
     * 订单ID
     */
    private int orderId;
    /**
     * 实时坐标
     */
    private double[] realPoint;
}
