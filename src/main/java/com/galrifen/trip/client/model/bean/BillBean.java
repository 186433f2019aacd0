/*
 * Holds one invoice record: issue date, invoice codes and amount, linked order ids and count,
 * status, and the buyer company's details. Lombok @Data generates the accessors, equals, hashCode
 * and toString.
 */
package com.galrifen.trip.client.model.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 发票内容类
 */
@Data
public class BillBean implements Serializable{
    private long billDate;              // 开票日期
    private String checkCode;
    private String email;
    private int id;
    private String invoiceAmount;
    private String invoiceCode;
    private String invoiceId;
    private String invoiceNumber;
    /**
     * The order ids are kept in one string, while orderNum is a separate int that nothing here
     * keeps in step.
     */
    private String orderIds;
    private int orderNum;
    private int status;                 // 状态值
    private String taxNo;
    private String title;               // 企业全称
    private String type;                // 类型

    private String addr;        // 地址
    private String phone;       // 电话
    private String bankName;        // 开户银行
    private String bankAccount;       // 开户银行-账号
    private String remark;      // 备注
}
