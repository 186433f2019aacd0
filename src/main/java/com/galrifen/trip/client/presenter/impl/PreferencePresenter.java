/*
 * Loads ride preferences and sends back a chosen set. Reading goes through RidePreferenceModel,
 * which answers via onPreferencesLoaded; saving goes through ProfileModel2 with an inline
 * HttpManager callback. attachView creates both models, so it must run before loadPreferences or
 * submitPreferences, and setActivity must supply the host used for toasts.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.annimon.stream.Stream;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.model.callback.PreferenceCallback;
import com.galrifen.trip.client.model.request.ProfileModel2;
import com.galrifen.trip.client.model.request.RidePreferenceModel;
import com.galrifen.trip.client.presenter.view.PreferenceView;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class PreferencePresenter extends BasePresenter<PreferenceView> implements PreferenceCallback {

    public static final String TAG = "m";

    private RidePreferenceModel model;
    private ProfileModel2 remoteModel;
    private PreferenceView view;

    public void attachView(PreferenceView preferenceView) {
        remoteModel = new ProfileModel2();
        model = new RidePreferenceModel();
        model.setListener(this);
        view = preferenceView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {
        // submitPreferences routes its network failure here with -1, and the code value is not
        // inspected, so every error shows the same message.
        Toast.makeText(hostView.getContext(), R.string.net_err, Toast.LENGTH_SHORT).show();
    }

    public void loadPreferences() {
        model.loadRidePreference();
    }

    public void submitPreferences(final ArrayList<PreferenceBean> preferences) {
        // A null or empty list leaves map as the empty string, and the update request is still
        // sent with that value.
        String map = "";
        if (preferences != null && !preferences.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Stream.of(preferences).forEach(bean -> appendPreferenceId(sb, bean));
            // Each id is followed by a comma, so the trailing one is removed; for ids 3 and 7 the
            // builder holds "3,7," and becomes "3,7".
            sb.deleteCharAt(sb.lastIndexOf(","));
            map = sb.toString();
        }

        Logger.d(map);

        remoteModel.updateRidePreferences(map, new HttpManager.ResponseCallback<BaseBean<String>>() {
            @Override
            public void onFailure(Request request, Exception e) {
                onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<String> baseBean) {
                // Only code 0 tells the view; otherwise the server message is toasted and the view
                // is not called.
                if (baseBean.getCode() == 0) {
                    view.onSubmitSuccess();
                } else {
                    Toast.makeText(hostView.getContext(), "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static void appendPreferenceId(StringBuilder sb, PreferenceBean bean) {
        sb.append(bean.getRidePreferenceId());
        sb.append(",");
    }

    @Override
    public void onPreferencesLoaded(BaseBean<ArrayList<PreferenceBean>> responseBean) {
        // A nonzero code returns without any message, while the submit path toasts the server
        // text.
        if (responseBean.getCode() == 0) {
            view.showPreferences(responseBean.getData());
        }
    }
}
