/*
 * Host and port of the socket server, carried in SocketInfoResponse's data field.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class SocketInfoBean {
    private String socketIp;
    private int socketPort;
}
