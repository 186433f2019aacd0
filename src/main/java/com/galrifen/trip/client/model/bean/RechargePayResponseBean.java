/*
 * Holds a payment response: order numbers, amount, status codes, a message, and separate nested
 * beans of Alipay and WeChat fields, with Lombok @Data supplying accessors, equals and hashCode.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class RechargePayResponseBean {

    private String currency;
    private ExtMapBean extMap;
    private String payAmt;
    private String payOrderNo;
    private String payOrderSeq;
    /**
     * payStatus and rtnResult are primitive ints, so they read as 0 when never set rather than
     * null.
     */
    private int payStatus;
    private int rtnResult;
    private String tradeOrderNo;
    private AliMapBean aliMap;
    private WXMapBean wxMap;
    private String rtnMsg;

    @Data
    public static class ExtMapBean {
    }

    @Data
    public static class AliMapBean {

        private String name;
        private String aliPayOrderNo;
        private String title;
        private String orderString;
    }

    @Data
    public static class WXMapBean {

        /**
         * package is a Java keyword and cannot be a field name.
         */
        private String wxpackage;
        private String appid;
        private String sign;
        private String name;
        private String partnerid;
        private String prepayid;
        private String title;
        private String noncestr;
        private String timestamp;
        private String payOrderNo;

    }
}
