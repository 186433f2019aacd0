/*
 * Holds a geocoded address: a formatted string, a full name, and a nested breakdown into province,
 * city, district and two codes, all with Lombok accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class GeoBean {

    private String formatted_address;
    private String addressFullName;
    private AddressComponent  addressComponent;
    @Data
    public static class AddressComponent {
        private String province;
        private String citycode;
        private String adcode;
        private String city;
        private String district;
    }
}
