/*
 * Holds one wallet's currency, address and balances with their fiat equivalents, and Lombok @Data
 * generates accessors such as getAccountId from the capitalized fields.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class Wallet {

    private String AccountId;

    private String Currency;

    private String Address;

    /**
     * Amounts are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String Balance;

    private String Frozen;

    private String Total;

    private String Fiat;

    private String FiatPrice;

    private String FiatBalance;

    private String FiatFrozen;

    private String FiatTotal;
}
