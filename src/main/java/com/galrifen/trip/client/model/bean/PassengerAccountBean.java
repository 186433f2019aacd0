/*
 * Holds account string fields; Lombok @Data generates their getters, setters, equals and toString.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class PassengerAccountBean {
    private String accountAmount;
    private String lastUsedChannel;
    private String lastUsedChanneName;
    private String currency;
    private String signNo;
}
