/*
 * Delivers a BaseBean-wrapped list of MessageCenterBean entries, plus the inherited integer error
 * code.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MessageCenterBean;

import java.util.ArrayList;

public interface MessageCallback extends BaseCallback {

    void onMessagesLoaded(BaseBean<ArrayList<MessageCenterBean>> bean);
}
