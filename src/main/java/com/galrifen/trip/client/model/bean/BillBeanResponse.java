/*
 * Adds a list of invoice records to the inherited base response fields.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

/**
 * 发票返回类
 */
@Data
public class BillBeanResponse extends BaseResponseBean {
    private List<BillBean> data;
}
