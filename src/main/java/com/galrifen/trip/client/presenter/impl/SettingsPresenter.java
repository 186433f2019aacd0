/*
 * Presenter for the settings screen. It shows the current language from TApp and runs logout in
 * two steps. requestLogout asks LogoutModel to log out on the server; a reply with code 0 in
 * onTextResult then runs logoutLocally, which notifies the Go message sender and signs out of
 * EMClient, while other replies only toast. attachView and setActivity must both run first, since
 * these paths use view, model and hostView.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Context;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.callback.TextResultCallback;
import com.galrifen.trip.client.model.request.LogoutModel;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.SettingsView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

public class SettingsPresenter extends BasePresenter<SettingsView> implements TextResultCallback {
    public static final String TAG = "aj";
    private SettingsView view;
    private LogoutModel model;

    public void attachView(SettingsView view) {
        model = new LogoutModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    public void showLanguage() {
        Context context = hostView.getContext();
        String language = null;
        // The language is matched case-insensitively against TApp.language. Any other value leaves
        // language null, and null is still passed to showCurrentLanguage.
        if ("en".equalsIgnoreCase(TApp.getInstance().language)) {
            language = context.getString(R.string.tv_english);
        } else if ("zh-cmn-hans".equalsIgnoreCase(TApp.getInstance().language)) {
            language = context.getString(R.string.tv_simplified_chinese);
        } else if ("zh-cmn-hant".equalsIgnoreCase(TApp.getInstance().language)) {
            language = context.getString(R.string.tv_traditional_chinese);
        }
        view.showCurrentLanguage(language);
    }

    public void requestLogout() {
        // The view is refreshed before the request is sent, and no loading view is shown for the
        // server call.
        view.onResumeRefresh();
        model.logout();
    }

    @Override
    public void onErrorCode(int code) {
        view.hideLoading();
        // Only -1 gets a network-error toast; other codes just hide the loading view.
        if (code == -1) {
            Toast.makeText(hostView.getContext(), hostView.getContext().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void logoutLocally() {
        view.showLoading();
        GoMessageSender.notifyLoggedOut();
        EMClient.getInstance().logout(true);
    }

    @Override
    public void onTextResult(BaseBean<String> result) {
        view.hideLoading();
        // A null reply gets a generic server-error toast. A non-zero code toasts the server's
        // message, which shows as null when it is missing.
        if (result == null) {
            Toast.makeText(hostView.getContext(), hostView.getContext().getString(R.string.server_exception), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.getCode() == 0) {
            logoutLocally();
            return;
        }
        Toast.makeText(hostView.getContext(), "" + result.getMsg(), Toast.LENGTH_SHORT).show();
    }

}
