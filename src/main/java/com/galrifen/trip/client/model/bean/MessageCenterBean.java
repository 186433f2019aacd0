/*
 * Holds one message-centre entry, with every field kept as a String.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class MessageCenterBean {
    private String recordId;
    private String content;
    private String createTime;
    private String title;
}
