/*
 * Describes one order for invoicing, with route addresses, ids, an amount, two long dates and a
 * selection flag; it implements Serializable.
 */
package com.galrifen.trip.client.model.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class InvoiceOrderBean implements Serializable {
 private  long bookingDate;
 private String bookingEndAddr;
 private String bookingStartAddr;
 private int cityId;
 private double invoiceAmount;
 private String orderId;
 private int productTypeId;
 private int serviceId;
 private long settlementDate;
 private boolean selectStatus;
}
