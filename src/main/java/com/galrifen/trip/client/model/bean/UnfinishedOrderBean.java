package com.galrifen.trip.client.model.bean;

import lombok.Data;
import lombok.ToString;

/**
 * @Description: 未完成订单
 */

@Data
@ToString
public class UnfinishedOrderBean {
    private long bookingDate;   //预约单预约用车时间，若是实时单，则为实时单的创建时间
    private String bookingEndAddr;   //目的地地址
    /**
     * Latitude first: 121.588978 exceeds 90, so only the second number can be longitude.
     */
    private String bookingEndPoint; //目的地经纬度 format:31.183031,121.588978
    private String bookingGroupIds;   //指定车组数组,逗号分隔
    private String bookingStartAddr; //起始地地址
    private String bookingStartPoint;    //起始地经纬度 format:31.183031,121.588978
    private int bookingUserId;    //乘车用户ID
    private String bookingUserPhone;  //乘车的用户手机号
    private int cityId; //城市Id
    private long createDate;  //创建订单的时间,系统时间
    private String estimatedAmount;    //预估金额
    private String orderId; //订单号
    /**
     * For a called real-time order, split on the underscore for the two numbers.
     */
    private String passengerPhone;    //乘车人手机号，如呼叫实时单，格式为：手机号_呼叫号码
    private int payType;    //支付类型
    private int productTypeId;  //车型
    private int status;   //订单状态


}
