/*
 * Keeps the logged-in user's wrapper bean both in memory and as JSON under the user_info key of
 * FileCache. getUserInfo parses the stored JSON on first use and then serves the cached object,
 * the save, update and password-status methods stamp an update time and write back, and
 * clearUserInfo removes both copies. Being logged in means the wrapper has a non-null token.
 */
package com.galrifen.trip.client.presenter.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.util.FileCache;

public class UserInfoManager {

    private static UserInfoManager instance;

    private final FileCache prefs;
    private Gson gson = new Gson();
    private UserInfoWrapperBean userInfoWrapper;

    private UserInfoManager(Context context) {
        prefs = FileCache.getInstance(context);
    }

    public static UserInfoManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, and the context passed to any later getInstance
            // call is ignored.
            instance = new UserInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    private UserInfoWrapperBean readUserInfo() {
        String value = prefs.get("user_info");
        // Gson returns null for null input, so with nothing stored getUserInfo returns null.
        return gson.fromJson(value, UserInfoWrapperBean.class);
    }

    public UserInfoWrapperBean getUserInfo() {
        // A null result is not cached, so each call reads storage again until something is saved.
        if (userInfoWrapper == null) {
            userInfoWrapper = readUserInfo();
        }
        return userInfoWrapper;
    }

    /**
     * The stored login answer (the same wrapper getUserInfo returns).
     */
    public UserInfoWrapperBean getLoginData() {
        return getUserInfo();
    }

    public void saveUserInfo(UserInfoWrapperBean wrapper) {
        // wrapper must not be null, and the in-memory copy is the same object that gets stamped
        // and serialized.
        userInfoWrapper = wrapper;
        wrapper.setUpdateTime(System.currentTimeMillis()); // Stamp the bean with the time it was saved
        String json = gson.toJson(wrapper);
        prefs.put("user_info", json);
    }

    public void clearUserInfo() {
        prefs.remove("user_info");
        userInfoWrapper = null;
        // Clearing the user also turns TApp.debugMode off.
        TApp.debugMode = false;
    }

    public boolean isLoggedIn() {
        // In this app, if token not null means is logged in
        userInfoWrapper = getUserInfo();
        return userInfoWrapper != null && userInfoWrapper.getToken() != null;
    }

    public void updateUserInfo(UserInfoBean newInfo) {
        userInfoWrapper = getUserInfo();
        // With no stored wrapper, the new info is discarded.
        if (userInfoWrapper == null) {
            return;
        }
        userInfoWrapper.setUserInfo(newInfo);
        saveUserInfo(userInfoWrapper);
    }

    public void setPasswordSetStatus(int status) {
        userInfoWrapper = getUserInfo();
        if(userInfoWrapper == null) {
            // Unlike updateUserInfo, this creates an empty wrapper so that the status is still
            // saved.
            userInfoWrapper = new UserInfoWrapperBean();
        }
        userInfoWrapper.setPasswordSetStatus(status);
        saveUserInfo(userInfoWrapper);
    }
}
