/*
 * Lombok bean adding a FeeBean result to the fields it inherits from BaseDealResponseBean.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class FeeResponse extends BaseDealResponseBean {

    private FeeBean result;

}
