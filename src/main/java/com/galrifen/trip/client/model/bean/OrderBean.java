/*
 * Serializable order record whose getters, setters, equals, hashCode, toString and all-args
 * constructor come from Lombok. It holds driver, passenger, booking, price, status and timing
 * data. convertPreOrderInfo fills only the service type and the start/end point and address fields
 * from a pre-order, leaving every other field as it was.
 */
package com.galrifen.trip.client.model.bean;

import com.amap.api.services.help.Tip;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
public class OrderBean implements Serializable {
    /**
     * Codes for servicetype, in the same 1 to 4 order as the comment on that field.
     */
    public static final int IMMEDIATE = 1;
    public static final int PRE_TIME = 2;
    public static final int AIRPORTPICKUP = 3;
    public static final int AIRPORTDROPOFF = 4;


    /**
     * A fixed id keeps the serialized form compatible; changing it makes Java fail to deserialize
     * instances written with the old value.
     */
    private static final long serialVersionUID = 7247714666080613254L;
    private String orderId;    //订单号
    private String driverName;    //司机名称
    private String driverId;    //司机Id
    private String licensePlates;    //车牌号
    private String settlementPrice;    //价格
    private String groupName;    //车型名称
    private String color;    //车辆颜色
    private int bookingUserId;
    private long bookingDate;    //预约日期
    private String passengerName;    //乘车用户名称
    private String passengerPhone;    //乘车人手机号
    private String bookingUserPhone;    //购买人手机号
    private String bookingStartAddr;    // -开始地址
    /**
     * Stored as "longitude,latitude" text, the format convertPreOrderInfo builds.
     */
    private String bookingStartPoint;    // -开始地址经纬度
    private String bookingEndAddr;    //结束地址
    private String bookingEndPoint;    //结束地址的经纬度
    private String cityId;    //城市id
    private int productTypeId;
    private int servicetype; //服务类型 1、即时叫车 2、预约叫车 3、机场接机 4、机场送机
    private String factCarGroupId;
    private String bookingGroupIds;
    private String estimatedAmount; //预估价
    private int status;    //订单状态
    private long factDate;    //开始服务时间
    private long factEndDate;    //服务结束时间
    private String cancelReason;
    private String driverHeadPicture;    //司机头像
    private String customerHeadPicture;    //乘车人头像
    private long updateTime;    //订单最后一次状态更新改变的时间
    private String unit;
    private int driverOrderStar;    //乘客给司机的评价
    private int customerOrderStar;    //司机给乘客的评价
    private int cancelOrderStatus;    //是否可以取消
    private int payType;    //支付方式
    private double star; //得分
    private String tipAmount;
    private String tipUnit;
    private long settlementIntervalDate;    //支付时间
    private String ringUsername;
    private String driverPhone;    //司机手机
    private long createDate;    //订单生成时间
    private long arriveIntervalDate; //预估到达时间
    private int cancelType;    //订单的取消类型
    private int groupId;
    private String group;
    private String driverTelPrefix;


    /**
     * Copies the service type and the start/end positions ("longitude,latitude" and name) of a pre-order.
     */
    public void convertPreOrderInfo(PreOrderInfoBean preOrderInfoBean) {
        // A null pre-order is ignored, so no field changes.
        if (preOrderInfoBean != null) {
            setServicetype(preOrderInfoBean.getServiceType());
            Tip start = preOrderInfoBean.getStartPosition();
            Tip end = preOrderInfoBean.getEndPosition();
            // The point and the address are set together, and only when both the tip and its point
            // exist; otherwise the old start values stay. A point of longitude 116.4 and latitude
            // 39.9 becomes "116.4,39.9".
            if (start != null && start.getPoint() != null) {
                setBookingStartPoint(start.getPoint().getLongitude() + "," + start.getPoint().getLatitude());
                setBookingStartAddr(preOrderInfoBean.getStartPosition().getName());
            }
            // The end position follows the same rule as the start, independently of it.
            if (end != null && end.getPoint() != null) {
                setBookingEndPoint(end.getPoint().getLongitude() + "," + end.getPoint().getLatitude());
                setBookingEndAddr(preOrderInfoBean.getEndPosition().getName());
            }

        }
    }

    /**
     * Declaring the all-args constructor removes Java's default one, so this no-args form is
     * needed to create an empty order and fill it through setters.
     */
    public OrderBean() {
    }




}
