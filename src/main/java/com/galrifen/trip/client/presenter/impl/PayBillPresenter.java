/*
 * Drives the bill list. loadBills chooses the page number and asks BillModel, and onPayBillLoaded
 * either replaces or appends the rows and then sets the list state. page moves forward only when a
 * load succeeds, so a failed next-page load asks for the same page again next time. attachView
 * must run first.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PayBillBean;
import com.galrifen.trip.client.model.callback.PayBillCallback;
import com.galrifen.trip.client.model.request.BillModel;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.view.PayBillView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单 P 层: loads the passenger's bills a page at a time (pages count from 1).
 */
public class PayBillPresenter extends BasePresenter<PayBillView> implements PayBillCallback {

    public static final String TAG = "z";

    private BillModel model;

    private PayBillView view;

    private int pageSize = 10;

    /**
     * The last page shown, and the page asked for by the running load.
     */
    private int page = 0;
    private int requestedPage;

    /**
     * Set by loadBills so the answer knows whether to replace or append; a second load started
     * before the first answers overwrites it.
     */
    private boolean refreshing;

    public void attachView(PayBillView payBillView) {
        model = new BillModel();
        model.setView(this);
        this.view = payBillView;
    }

    @Override
    public void onErrorCode(int error) {
        // Only the error state is set; page and requestedPage stay as they were.
        view.showState(NetState.ERROR);
    }

    /**
     * @param refresh true loads the first page again, false the next one
     */
    public void loadBills(boolean refresh) {
        refreshing = refresh;
        // A refresh always asks for page 1. Otherwise it asks for the page after the last one
        // shown: with page at 2 this asks for 3, and with page still 0 a first non-refresh load
        // asks for 1.
        requestedPage = refresh ? 1 : page + 1;
        model.loadBills(String.valueOf(pageSize), requestedPage);
    }

    @Override
    public void onPayBillLoaded(BaseBean<PayBillBean> bean) {
        if (bean == null || bean.getCode() != 0) {
            showToast(bean != null ? bean.getMsg() : hostView.getContext().getResources().getString(R.string.request_failed));
            view.showState(NetState.ERROR);
            return;
        }
        // The page is committed only here, after a good answer, so a refresh resets it to 1.
        page = requestedPage;

        // Null data or a null detail becomes an empty list.
        List<PayBillBean.DetailBean> bills = bean.getData() != null ? bean.getData().getDetail() : null;
        if (bills == null) bills = new ArrayList<>();

        if (refreshing) {
            view.showBills(bills);
            if (bills.isEmpty()) {
                view.showState(NetState.NO_DATA);
                // An empty refresh returns after NO_DATA, so LAST_PAGE does not replace it.
                return;
            }
            view.showState(NetState.SUCCESS);
        } else {
            view.appendBills(bills);
        }

        // A short page, such as 7 rows of 10, marks the end. A full page of 10 leaves more to
        // load, and if the next page comes back empty, that empty append sets LAST_PAGE here.
        if (bills.size() < pageSize) {
            view.showState(NetState.LAST_PAGE);
        }
    }
}
