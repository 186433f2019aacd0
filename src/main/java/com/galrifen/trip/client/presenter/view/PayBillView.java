/*
 * Adds two callbacks to BaseView that take lists of PayBillBean.DetailBean, one to show and one to
 * append, plus a NetState for the screen's status.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.PayBillBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.List;

/**
 * The bill list screen driven by PayBillPresenter.
 */
public interface PayBillView extends BaseView {

    void showBills(List<PayBillBean.DetailBean> data);

    void appendBills(List<PayBillBean.DetailBean> data);

    void showState(NetState state);
}
