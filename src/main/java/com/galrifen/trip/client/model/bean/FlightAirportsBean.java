/*
 * Data holder for an airport's name and coordinate string, with Lombok accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class FlightAirportsBean {
    private String name;
    /**
     * "lng,lat"
     */
    private String coord;
}
