package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The settings screen driven by SettingsPresenter.
 */
public interface SettingsView extends BaseView {

    void showLoading();

    void hideLoading();

    /**
     * The name of the current language, or null.
     */
    void showCurrentLanguage(String language);

    void onMessage(String msg);

    /**
     * The logout dialog closes before the logout request.
     */
    void onResumeRefresh();

    void onNetStateChanged(NetState state);
}
