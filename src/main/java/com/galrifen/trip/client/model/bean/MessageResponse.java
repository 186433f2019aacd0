/*
 * Extends BaseResponseBean with a data list of MessageBean entries.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

@Data
public class MessageResponse extends BaseResponseBean{
    private List<MessageBean> data;
}
