/*
 * Presenter behind the language selection. sendRequest passes the chosen value to LanguageModel,
 * and the reply in onStringLoaded either has the view save it or toasts the server message.
 * attachView must run before sendRequest, and setActivity before a failing reply, which uses
 * hostView.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.StringCallback;
import com.galrifen.trip.client.model.request.LanguageModel;
import com.galrifen.trip.client.presenter.view.SelectLanguageView;
import com.galrifen.trip.client.ui.Navigator;

/**
 * Drives a SelectLanguageView through a LanguageModel. A reply with code 0 calls saveLanguage.
 */
public class VerifyCodePresenter extends BasePresenter<SelectLanguageView> implements StringCallback {
    public static final String TAG = "ai";
    private SelectLanguageView view;
    private LanguageModel model;

    public void attachView(SelectLanguageView view) {
        model = new LanguageModel();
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

    public void sendRequest(String bindKind){
        // Null becomes an empty string, so the model is given a non-null value from this method.
        if (bindKind == null) bindKind = "";
        model.setLanguage(bindKind);
    }

    @Override
    public void onStringLoaded(BaseBean<String> response) {
        if (response.getCode() == 0) {
            view.saveLanguage();
            return;
        }
        // Any non-zero code toasts, and a null message shows as the text null.
        Toast.makeText(hostView.getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
    }
}
