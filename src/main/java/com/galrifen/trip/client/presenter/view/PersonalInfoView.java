/*
 * Adds profile-screen callbacks to BaseView: a loading indicator, the user info, and a
 * saved/failed pair for each of nickname, sex, birthday and email. Each failure carries a message,
 * except for a general failure with none, and there is a network-state callback.
 */
package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The user-info screen driven by PersonalInfoPresenter.
 */
public interface PersonalInfoView extends BaseView {

    void showLoading();

    void hideLoading();

    void showUserInfo(UserInfoBean userInfo);

    void onNickNameSaved();

    void onNickNameUpdateFailed(String message);

    void onSexSaved();

    void onSexUpdateFailed(String message);

    void onBirthdaySaved();

    void onBirthdayUpdateFailed(String message);

    void onEmailSaved();

    void onEmailUpdateFailed(String message);

    /**
     * The avatar was saved; the profile reloads.
     */
    void loadUserInfo();

    void onUpdateFailed();

    void onNetStateChanged(NetState state);
}
