/*
 * Holds the parameters of a booking request, all as plain strings: date, start and end addresses
 * with coordinates, product, travellers, estimated price, payment, city, signature, service, quote
 * and flight details. Lombok generates the accessors, equals, hashCode and toString, plus an empty
 * constructor and an all-fields constructor.
 */
package com.galrifen.trip.client.model.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-fields constructor takes its arguments in field order, so the start point is passed
 * longitude then latitude but the end point latitude then longitude.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ParamsOrderData {
    /**
     * 预定日期
     */
    private String bookingDate;
    /**
     * 出发地地址
     */
    private String bookingStartAddr;
    /**
     * 目的地地址
     */
    private String bookingEndAddr;
    /**
     * 出发地经度
     */
    private String bookingStartPointLng;
    /**
     * 出发地纬度
     */
    private String bookingStartPointLat;
    /**
     * 目的地纬度
     */
    private String bookingEndPointLat;
    /**
     * 目的地经度
     */
    private String bookingEndPointLng;
    /**
     * 产品类型
     */
    private String productTypeId;
    /**
     * 游客ID
     */
    private String bookingGroupIds;
    /**
     * 预估价格
     */
    private String estimatedAmount;
    /**
     * 支付类型
     */
    private String payType;
    /**
     * 城市ID
     */
    private String cityId;
    /**
     * 签名
     */
    private String signNo;
    /**
     * 服务类型ID
     */
    private String serviceId;
    /**
     * 报价ID
     */
    private String estimateId;
    /**
     * 航班号
     */
    private String flightNo;
    /**
     * 航班日期
     */
    private String flightDate;
    /**
     * 航班到达时间
     */
    private String flightArrivedMin;
    /**
     * 出发地城市三字码
     */
    private String deptCityCode;
    /**
     * 目的地城市三字码
     */
    private String destCityCode;
}
