/*
 * Lombok bean pairing a list of Fee entries with a list of deposit-limit entries.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

@Data
public class FeeBean {


    private List<Fee> fee;
    private List<FeeLimitBean> txThreshold;
}
