package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MessageCenterBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.MessageCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class MessageInboxModel extends BaseModel {
    private static final String TAG = "v";
    private MessageCallback listener;

    @Override
    public void setListener(BaseCallback listener) {
        this.listener = (MessageCallback) listener;
    }

    /**
     * Posts the inbox query as form fields. pageSize is sent as decimal text, so 20 becomes "20",
     * pageNum is the paging cursor ("" for the first page, else the last loaded message's
     * createTime), and isToday is always "1".
     */
    public void loadInbox(final int pageSize, String pageNum) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/message/inbox/list",
                new HttpManager.ResponseCallback<BaseBean<ArrayList<MessageCenterBean>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Transport failures reach the listener as code 1; a server reply is
                        // forwarded whatever its code.
                        listener.onErrorCode(1);
                    }

                    @Override
                    public void onResponse(BaseBean<ArrayList<MessageCenterBean>> response) {
                        listener.onMessagesLoaded(response);
                    }
                }, TAG,
                new HttpManager.RequestParam("pageSize", String.valueOf(pageSize)),
                new HttpManager.RequestParam("pageNum", pageNum),
                new HttpManager.RequestParam("isToday", "1"));
    }
}
