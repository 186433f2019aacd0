package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.model.callback.JourneyCallback;
import com.galrifen.trip.client.model.request.OrderHistoryModel;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.view.JourneyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程列表 P 层: loads the journey history a page at a time (the cursor is the last journey's
 * bookingDate) and deletes journeys.
 */
public class JourneyListPresenter extends BasePresenter<JourneyView> implements JourneyCallback {

    public static final String TAG = "w";

    private OrderHistoryModel model;

    private JourneyView view;

    /**
     * Sent as the page size with every load; a shorter page is the last one.
     */
    private int pageSize = 10;

    /**
     * Decides whether the next response replaces the list or is appended.
     */
    private boolean refreshing;

    public void attachView(JourneyView journeyView) {
        model = new OrderHistoryModel();
        model.setListener(this);
        this.view = journeyView;
    }

    /**
     * The model reports a failed load and a failed delete alike, so both end in the error state.
     */
    @Override
    public void onErrorCode(int error) {
        view.hideLoading();
        view.showNetState(NetState.ERROR);
    }

    /**
     * @param refresh         true loads the first page, false the page after lastBookingDate
     * @param lastBookingDate "" for the first page
     */
    public void loadJourneys(boolean refresh, String lastBookingDate) {
        refreshing = refresh;
        model.loadHistoryOrders(pageSize, lastBookingDate);
    }

    public void openJourneyDetail(MyJourneyListBean journey) {
        hostView.openJourneyDetail(journey);
    }

    public void deleteJourney(String orderId) {
        view.showLoading();
        model.deleteOrder(orderId);
    }

    @Override
    public void onJourneysLoaded(BaseBean<ArrayList<MyJourneyListBean>> bean) {
        if (bean == null || bean.getCode() != 0) {
            showToast(hostView.getContext().getResources().getString(R.string.request_failed));
            view.showNetState(NetState.ERROR);
            return;
        }

        List<MyJourneyListBean> journeys = bean.getData();
        if (journeys == null) journeys = new ArrayList<>();

        if (refreshing) {
            view.showJourneys(journeys);
            if (journeys.isEmpty()) {
                view.showNetState(NetState.NO_DATA);
                return;
            }
            view.showNetState(NetState.SUCCESS);
        } else {
            view.appendJourneys(journeys);
        }

        if (journeys.size() < pageSize) {
            view.showNetState(NetState.LAST_PAGE);
        }
    }

    /**
     * A deleted journey reloads the list; a refused delete shows the server message.
     */
    @Override
    public void onJourneyActionDone(BaseBean<String> bean) {
        view.hideLoading();
        if (bean != null && bean.getCode() == 0) {
            view.refreshList();
            return;
        }
        showToast(bean != null ? bean.getMsg() : hostView.getContext().getResources().getString(R.string.request_failed));
    }
}
