package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class CurrencyExchangeResponseBean {
    /**
     * Tries left after a wrong transaction password (code 102008).
     */
    private String remainTryCnt;
}
