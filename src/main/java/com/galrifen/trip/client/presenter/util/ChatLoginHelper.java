/*
 * Logs the current user into the Hyphenate chat client with the ring username and password held in
 * UserInfoManager's user info. It returns without doing anything when there is no user info or
 * either credential is empty. The login runs asynchronously. On success the callback loads all
 * groups and conversations into the client; on failure it only logs the error message.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;

public class ChatLoginHelper {
    public ChatLoginHelper() {
    }

    public static void loginChat(Context ctx) {
        UserInfoWrapperBean userInfo = UserInfoManager.getInstance(ctx).getUserInfo();
        if (userInfo == null) {
            return;
        }

        String username = userInfo.getRingUsername();
        String password = userInfo.getRingPassword();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // loginChat returns before the login completes, so callers cannot assume the chat
            // session exists when it returns.
            EMClient.getInstance().login(username, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                }

                @Override
                public void onProgress(int i, String s) {
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("main", s + "");
                }
            });
        }
    }
}
