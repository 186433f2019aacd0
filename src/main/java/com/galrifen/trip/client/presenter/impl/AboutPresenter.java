/*
 * Presenter for the about screen. attachView builds a ProfileModel and registers this presenter as
 * its callback, setActivity stores the Navigator in the inherited hostView, and error codes from
 * the model are ignored.
 */
package com.galrifen.trip.client.presenter.impl;

import com.galrifen.trip.client.model.callback.ClearCallback;
import com.galrifen.trip.client.model.request.ProfileModel;
import com.galrifen.trip.client.presenter.view.AboutView;
import com.galrifen.trip.client.ui.Navigator;

public class AboutPresenter extends BasePresenter<AboutView> implements ClearCallback {
    public static final String TAG = "ah";
    private AboutView view;
    private ProfileModel model;

    public void attachView(AboutView view) {
        model = new ProfileModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {

    }

}
