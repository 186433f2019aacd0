/*
 * Describes one nearby car: its coordinates, id, and distance and duration as strings.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class CheckAroundCarsBean {

    private double lng;
    private double lat;
    private long id;
    private String distance;
    private String duration;
}
