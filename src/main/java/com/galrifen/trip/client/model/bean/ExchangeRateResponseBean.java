/*
 * Lombok @Data bean holding two lists, rate entries and fee entries. Every nested field is a
 * String, including prices and percentage changes, so nothing here parses or checks numbers.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ExchangeRateResponseBean {

    private ArrayList<RateBean> rate;
    private ArrayList<FeeBean> fee;




    @Data
    public static class RateBean {
        private String symbol;
        private String percent_change_24h;
        private String price;
        private String fiat;
        private String fiat_price;
        private String base_fiat_price;
    }

    @Data
    public static class FeeBean {

        private String Currency;
        private String Type;
        private String Plan;
        /**
         * Kept as text here, while Fee declares Default as a boolean.
         */
        private String Default;
        private String Start;
        private String Rate;
    }
}
