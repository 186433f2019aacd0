/*
 * Carries one result string, rtnResult, with accessors generated by Lombok.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * 取消绑定支付方式
 */
@Data
public class ClosePayWayBean {

    private String rtnResult;
}
