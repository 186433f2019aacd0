/*
 * Wraps one public nested record that holds the currency, account id and address as strings.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class CheckAssetAddressResponse {

    public CheckAssetAddress address;

    @Data
    public static class CheckAssetAddress {

        private String Currency;
        private String AccountId;
        private String Address;

    }
}
