/*
 * Response holding the single result string after setting the default payment type.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class SettingDefaultPayTypeBean {
    private String rtnResult;
}
