/*
 * Wraps one UserBean under data; Lombok generates its accessors and equality.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class LoginResponse {
    private UserBean data;
}
