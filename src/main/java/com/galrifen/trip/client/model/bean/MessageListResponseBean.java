/*
 * Wraps MessageCenterBean entries in body, with Lombok getters and setters only.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MessageListResponseBean {
    private List<MessageCenterBean> body;
}
