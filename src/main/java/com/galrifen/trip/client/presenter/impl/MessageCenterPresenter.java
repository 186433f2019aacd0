/*
 * Presenter for the message inbox. loadMessages records whether the call is a refresh and asks
 * MessageInboxModel for a page, and the result comes back in onMessagesLoaded. There the refresh
 * flag decides whether the list is replaced or appended, and which NetState the view shows.
 * attachView must run before loadMessages.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MessageCenterBean;
import com.galrifen.trip.client.model.callback.MessageCallback;
import com.galrifen.trip.client.model.request.MessageInboxModel;
import com.galrifen.trip.client.presenter.view.MessageCenterView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.ui.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心 P 层
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterView>
        implements MessageCallback {

    public static final String TAG = "v";

    private MessageInboxModel messageModel;

    private MessageCenterView view;

    private List<MessageCenterBean> messages = null;

    private int pageSize = 10;
    /**
     * Set on each loadMessages call and read when the result arrives. If a refresh and a page load
     * overlap, both results are handled with the flag from the latest call.
     */
    private boolean refreshing;

    public void attachView(MessageCenterView messageCenterActivity) {
        messageModel = new MessageInboxModel();
        messageModel.setListener(this);
        this.view = messageCenterActivity;
    }

    @Override
    public void setContext(Navigator simOneCarActivity) {
        hostView = simOneCarActivity;
    }

    @Override
    public void onErrorCode(int error) {
        // Only code 1 shows the ERROR state; any other code is ignored.
        if (error == 1) {
            view.showNetState(NetState.ERROR);
        }
    }

    /**
     * 加载消息
     */
    public void loadMessages(boolean bool, String status) {
        refreshing = bool;

        messageModel.loadInbox(pageSize, status);
    }

    @Override
    public void onMessagesLoaded(BaseBean<ArrayList<MessageCenterBean>> bodyList) {

        // A failed refresh calls onPageLoaded. A failed page load sets the ERROR state instead.
        if (bodyList == null || bodyList.getCode() != 0) {
            showToast(hostView.getContext().getResources().getString(R.string.request_failed));

            if (refreshing) {
                view.onPageLoaded();
            } else {
                view.showNetState(NetState.ERROR);
            }

            return;
        }

        List<MessageCenterBean> newData = bodyList.getData();
        // A refresh replaces the list; null or empty data then shows NO_DATA instead of SUCCESS.
        if (refreshing) {
            view.showMessages(newData);

            if (newData == null || newData.size() == 0) {
                view.showNetState(NetState.NO_DATA);
            } else {
                view.showNetState(NetState.SUCCESS);
            }
        } else {
            // A page load appends the data and shows the load_completed toast, even when the page
            // is empty.
            view.appendMessages(newData);
            showToast(hostView.getContext().getResources().getString(R.string.load_completed));
        }
    }
}
