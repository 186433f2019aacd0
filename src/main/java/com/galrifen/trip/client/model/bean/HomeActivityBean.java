/*
 * Pairs a home activity's name with its link, both plain strings.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class HomeActivityBean {
    private String name;
    private String link;
}
