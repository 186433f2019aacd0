package com.galrifen.trip.client.model.bean;

/**
 * 取消 订单 结构
 */
public class CancelOrderBean {
}
