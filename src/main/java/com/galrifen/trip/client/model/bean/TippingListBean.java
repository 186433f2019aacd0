/*
 * Tip list made of amount and currency entries plus a list-level currency, with all amounts kept
 * as strings.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;

import lombok.Data;

/**
 * @Description: 司机小费列表
 */
@Data
public class TippingListBean {


    private ArrayList<DetailBean> detail;
    private String currency;

    @Data
    public static class DetailBean {
        private String amount;
        private String currency;
    }

}
