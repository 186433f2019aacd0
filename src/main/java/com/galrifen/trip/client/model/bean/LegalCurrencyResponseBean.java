/*
 * Holds a list of currency rates, each a code, symbol and price, shaped like GetAssetResponse
 * entries.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class LegalCurrencyResponseBean {

    private ArrayList<RateBean> rate;


    @Data
    public static class RateBean {
        private String Code;
        private String Symbol;
        private String Price;
    }
}
