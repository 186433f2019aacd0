/*
 * Holds one update-check result in its data field, with accessors generated by Lombok.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class CheckUpdateResponse {

    private CheckUpdateBean data;
}
