/*
 * Holds longitude, latitude and city code, with Lombok-generated accessors and equality.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class LocationInfoBean {
    public double lng;
    public double lat;
    public String cityCode;
}
