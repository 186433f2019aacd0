/*
 * Carries one identify code string, with Lombok-generated accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class GetVerifyCodeBean {

    private String identifyCode;
}
