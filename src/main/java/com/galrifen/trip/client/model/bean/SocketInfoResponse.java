/*
 * Response wrapper whose data field holds the socket host and port.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class SocketInfoResponse {
    private SocketInfoBean data;
}
