/*
 * Wraps a list of cities alongside the fields inherited from BaseResponseBean.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

@Data
public class CityBeanResponse extends BaseResponseBean {

    private List<CityBean> data;

}
