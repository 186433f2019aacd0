/*
 * Adds message-list callbacks to BaseView: one taking a list to show, one taking a list to append,
 * a page callback, and the NetState to display.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.MessageCenterBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.List;

/**
 * The message-center screen driven by MessageCenterPresenter.
 */
public interface MessageCenterView extends BaseView {

    void showMessages(List<MessageCenterBean> list);

    void appendMessages(List<MessageCenterBean> list);

    /**
     * A refresh failed.
     */
    void onPageLoaded();

    void showNetState(NetState state);
}
