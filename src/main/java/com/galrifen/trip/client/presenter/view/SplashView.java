/*
 * Adds splash callbacks to BaseView: an animated close, a progress bar driven by long max and
 * progress values, optional and forced update dialogs given a message and URL, and network state.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The splash screen driven by SplashPresenter.
 */
public interface SplashView extends BaseView {

    void closeWithAnimation();

    void setProgressMax(long max);

    void setProgress(long progress);

    void dismissProgress();

    void showUpdateDialog(String msg, String url);

    void showForceUpdateDialog(String msg, String url);

    void onNetStateChanged(NetState state);
}
