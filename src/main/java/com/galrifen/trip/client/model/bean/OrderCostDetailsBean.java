/*
 * Data holder for an order's cost breakdown: named cost lines, the currency, the amounts as text
 * and the pay method used.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class OrderCostDetailsBean {
    private ArrayList<DetailBean> detail;
    private String currency;
    private String actualPayAmount;
    private String remainPayAmt;
    private String originalAmount;
    private String payIconUrl;
    private String payName;
    /**
     * "1" balance, "2" Alipay, "3" WeChat, "4" digital, "5" credit
     */
    private String payType;

    /**
     * One named line of the breakdown; its value is kept as text, not as a number.
     */
    @Data
    public static class DetailBean {
        private String costName;
        private String value;
    }
}
