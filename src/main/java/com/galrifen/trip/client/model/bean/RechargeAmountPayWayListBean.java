/*
 * Holds a currency plus a list of amount entries, each with prompt and tip text; Lombok @Data
 * generates the accessors.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class RechargeAmountPayWayListBean {

    private ArrayList<DetailBean> detail;
    private String currency;

    @Data
    public static class DetailBean {

        private String amount;
        private String prompt;
        private String rechargeTip;
    }
}
