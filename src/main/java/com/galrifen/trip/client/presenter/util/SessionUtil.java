package com.galrifen.trip.client.presenter.util;

import android.content.Context;

import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;

public class SessionUtil {

    /**
     * The stored login token, or "" when no user is logged in.
     */
    public static String getToken(Context context) {
        UserInfoWrapperBean user = UserInfoManager.getInstance(context).getUserInfo();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }
}
