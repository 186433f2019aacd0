/*
 * Holds one message's text, creation time, record id and two integer type codes.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class MessageBean {
    private String title;
    private String content;
    private int type;
    private int recordId;
    private String createTime;
    private int messageType;
}
