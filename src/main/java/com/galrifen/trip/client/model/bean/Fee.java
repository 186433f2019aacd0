/*
 * Lombok @Data bean for one fee entry. Default is a boolean, so Lombok names its getter isDefault.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class Fee {

    private String Currency;
    private String Type;
    private String Plan;
    private boolean Default;
    private String Start;
    private String Rate;
}
