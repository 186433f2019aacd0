/*
 * Extends the base response bean with a list of invoice orders as data.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

@Data
public class InvoiceOrderBeanResponse extends BaseResponseBean {
    private List<InvoiceOrderBean> data;
}
