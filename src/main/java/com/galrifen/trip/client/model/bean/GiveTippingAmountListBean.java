/*
 * Lists tipping amount options, each an amount with a prompt, under one currency shared by the
 * whole list.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GiveTippingAmountListBean {

    private ArrayList<DetailBean> detail;
    private String currency;

    @Data
    public static class DetailBean {
        private String amount;
        private String prompt;
    }

}
