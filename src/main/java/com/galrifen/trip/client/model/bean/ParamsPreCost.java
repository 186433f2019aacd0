/*
 * Holds price-estimate parameters as strings: date, start and end coordinates, service type,
 * travellers, pricing strategy and vehicle type.
 */
package com.galrifen.trip.client.model.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-fields constructor follows field order, so both points are passed latitude before
 * longitude.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ParamsPreCost {
    /**
     * 预定日期
     */
    private String bookingDate;
    /**
     * 出发地纬度
     */
    private String bookingStartPointLaB;
    /**
     * 出发地经度
     */
    private String bookingStartPointLoB;
    /**
     * 目的地纬度
     */
    private String bookingEndPointLaB;
    /**
     * 目的地经度
     */
    private String bookingEndPointLoB;
    /**
     * 服务类型
     */
    private String serviceType;
    /**
     * 游客ID
     */
    private String groups;
    /**
     * 定价试算类型
     */
    private String strategy;
    /**
     * 车辆类型
     */
    private String productType;

}
