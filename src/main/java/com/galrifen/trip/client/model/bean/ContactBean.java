/*
 * Pairs a contact name with a phone number, both stored as plain strings.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class ContactBean {

    private String name;
    private String phone;

}
