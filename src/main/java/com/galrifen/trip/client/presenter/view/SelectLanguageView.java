package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The language screen driven by VerifyCodePresenter.
 */
public interface SelectLanguageView extends BaseView {

    /**
     * The server accepted the language.
     */
    void saveLanguage();

    void onNetStateChanged(NetState state);
}
