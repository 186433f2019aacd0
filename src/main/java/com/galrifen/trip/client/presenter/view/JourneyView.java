package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.List;

/**
 * The journey list screen driven by JourneyListPresenter.
 */
public interface JourneyView extends BaseView {

    void showJourneys(List<MyJourneyListBean> list);

    void appendJourneys(List<MyJourneyListBean> list);

    void showLoading();

    void hideLoading();

    /**
     * A journey was deleted; the list reloads.
     */
    void refreshList();

    void showNetState(NetState state);
}
