/*
 * Acts on a push message carried in a Bundle. handlePushBundle copies its fields into presenter
 * state and picks an action by type: it opens a URL (1 and 4), shows a one-button dialog (2) or a
 * browser prompt (3), and finishes the view for any other type. Each dispatched path ends in
 * finishView, either at once or when a dialog is confirmed or cancelled. The dialog callbacks read
 * the stored fields when they fire, so a later bundle replaces what they use.
 */
package com.galrifen.trip.client.presenter.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.callback.ActionCallback;
import com.galrifen.trip.client.model.request.AdModel;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.util.UrlBuilder;
import com.galrifen.trip.client.presenter.view.PushHandleView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.SingleButtonDialog;

/**
 * 处理推送消息
 */
public class PushMessagePresenter extends BasePresenter<PushHandleView> implements ActionCallback {

    public static final String TAG = "ad";
    private AdModel model;
    private PushHandleView view;
    /**
     * These fields hold the last bundle's values; type 0 and nulls mean nothing has been handled
     * yet.
     */
    private int type = 0;
    private String content = null;
    private String title = null;
    private String url = null;
    private String event = null;

    public void attachView(PushHandleView view) {
        model = new AdModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    public void detachView(PushHandleView view) {
    }

    @Override
    public void onErrorCode(int code) {

    }

    public void handleIntent(Intent intent) {
        // A missing "push" extra gives a null bundle, which handlePushBundle ignores without
        // finishing the view.
        Bundle bundle = intent.getBundleExtra("push");
        handlePushBundle(bundle);
    }

    public void handlePushBundle(Bundle bundle) {
        if(bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so a bundle with no type falls through
        // to finishView.
        type = bundle.getInt("type");
        content = bundle.getString("content");
        title = bundle.getString("title");
        url = bundle.getString("url");
        event = bundle.getString("event");
        if(type == 1) {
            openUrl();
        } else if(type == 2) {
            showDialog();
        } else if(type == 3) {
            showAlertDialog();
        } else if(type == 4) {
            openUrlChecked();
        } else {
            view.finishView();
        }
    }

    /**
     * 打开网页
     */
    private void openUrlChecked() {
        if(TextUtils.isEmpty(url)) {
            view.finishView();
            return;
        }
        view.finishView();
        // When the UrlBuilder check passes, the URL is routed through UrlSchemeHandler; otherwise
        // the splash screen opens instead.
        if(new UrlBuilder().isValid(hostView.getContext())) {
            UrlSchemeHandler.handleUrl(hostView, url, null);
        } else {
            hostView.openSplash();
        }
        view.finishView();
    }

    private void onAlertConfirmed(DialogInterface dialog, int which) {
        // Uses the url field as stored when the button is pressed.
        hostView.openBrowser(url);
        view.finishView();
    }

    private void onAlertCancelled(DialogInterface dialog) {
        view.finishView();
    }

    //显示提示对话框
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostView.getContext());
        // A missing title or content falls back to a string resource.
        builder.setTitle(title != null ? title : hostView.getContext().getString(R.string.notice));
        builder.setMessage(content != null ? content : hostView.getContext().getString(R.string.one_message_check_or_not));
        builder.setCancelable(true);
        // Only a positive button is set; backing out cancels the dialog, which finishes the view
        // through onAlertCancelled.
        builder.setPositiveButton(hostView.getContext().getString(R.string.check), (dialog1, which) -> onAlertConfirmed(dialog1, which));
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener((di) -> onAlertCancelled(di));
        dialog.show();
    }

    private void onDialogDismissed(SingleButtonDialog dialog) {
        dialog.dismiss();
        view.finishView();
    }

    private void onDialogCancelled(DialogInterface dialog) {
        view.finishView();
    }

    //显示透传确认对话框
    private void showDialog() {
        SingleButtonDialog dialog = new SingleButtonDialog(hostView.getContext());
        // The message content is shown as the dialog's title.
        dialog.setTitle(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallback(() -> onDialogDismissed(dialog));
        dialog.setOnCancelListener((dialog1) -> onDialogCancelled(dialog1));
        dialog.show();
    }

    private void openUrl() {
        // Unlike type 4, no empty check or UrlBuilder check is made before the URL is handled.
        view.finishView();
        UrlSchemeHandler.handleUrl(hostView, url, null);
    }
}
