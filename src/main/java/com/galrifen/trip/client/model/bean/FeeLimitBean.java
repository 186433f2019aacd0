/*
 * Lombok bean holding one currency's minimum and maximum deposit as unparsed strings.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class FeeLimitBean {

    private String Currency;
    private String MinDeposit;
    private String MaxDeposit;

}
