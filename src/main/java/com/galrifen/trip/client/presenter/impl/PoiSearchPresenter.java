/*
 * Presenter for the place-search screen. Queries go to PoiSearchModel scoped to the end city held
 * by TApp, and results return through onPoisLoaded to the view. Before each search, pending
 * HttpManager requests under this presenter's TAG are cancelled and the loading view is shown.
 * Without an end city no request is made, and an empty query in loadPoiList shows stored history
 * instead of searching.
 */
package com.galrifen.trip.client.presenter.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.PoiBean;
import com.galrifen.trip.client.model.callback.PoiCallback;
import com.galrifen.trip.client.model.request.PoiSearchModel;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.PoiSearchView;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.PoiHistory;
import com.galrifen.trip.client.ui.Navigator;

import java.util.ArrayList;

public class PoiSearchPresenter extends BasePresenter<PoiSearchView> implements PoiCallback {
    public static final String TAG = "ag";
    private PoiSearchView view;
    private PoiSearchModel model;

    public void attachView(PoiSearchView view) {
        model = new PoiSearchModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {
        view.hideLoading();
    }

    public void searchPois(String query) {
        // An empty query searches with mode 0 and any text with mode 1, so "" gives 0 and "cafe"
        // gives 1. The flags go as strings: "" + true is "true" and "" + 1 is "1".
        int searchBy = TextUtils.isEmpty(query) ? 0 : 1;
        CityBean bean = TApp.getInstance().getEndCity();
        if (bean == null) return;
        String cityName = bean.getCityName();
        HttpManager.cancelRequests(TAG);
        view.showLoading();
        model.searchPoi(searchBy, cityName, "" + true, "" + 1, query,bean.getLng()+"",bean.getLat()+"");
    }

    public void loadPoiList(String query) {
        // An empty query makes no request: requests under PoiSearchModel.TAG are cancelled and the
        // locally stored history is shown.
        if (TextUtils.isEmpty(query)) {
            HttpManager.cancelRequests(PoiSearchModel.TAG);
            ArrayList<PoiBean> allPois = PoiHistory.getHistory(hostView.getContext());
            view.showPoiList(allPois);
            return;
        }
        CityBean bean = TApp.getInstance().getEndCity();
        // With no end city, nothing is sent, as in searchPois.
        if (bean == null) return;
        String cityName = bean.getCityName();
        HttpManager.cancelRequests(TAG);
        view.showLoading();
        // Same call as in searchPois, except the mode is always 1 and the fourth argument is "2".
        model.searchPoi(1, cityName, "" + true, "" + 2, query,bean.getLng()+"",bean.getLat()+"");
    }

    @Override
    public void onPoisLoaded(BaseBean<ArrayList<PoiBean>> response) {
        Logger.d("搜索结果" + new Gson().toJson(response));
        view.hideLoading();
        // On failure the message is only logged, and the list on screen stays as it was.
        if (response.getCode() == 0) {
            ArrayList<PoiBean>list = response.getData();
            view.showPoiList(list);
        } else {
            Logger.d(response.getMsg());
        }
    }
}
