/*
 * Hosts a single chat screen built on the EaseUI chat fragment. onCreate copies the launch extras
 * and adds the signed-in user's avatar URL and name under "avatar" and "nick". It then resets the
 * chat helper and attaches a ChatFragment with those arguments; with no extras it attaches
 * nothing. A static instance points at the live activity from onCreate until onDestroy. An intent
 * for a different chat id replaces the screen, and back presses go to the fragment first.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.content.ContextCompat;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.presenter.hx_im.HxImManager;
import com.galrifen.trip.client.presenter.hx_runtimepermissions.PermissionManager;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.ui.fragment.ChatFragment;

public class ChatActivity extends BaseActivity {

    private EaseChatFragment chatFragment;
    String chatId;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen is alive.
     */
    public static ChatActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.em_activity_chat;
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //使用环信，头像和昵称要自己处理
        UserInfoBean info = UserInfoManager.getInstance(this).getUserInfo().getUserInfo();
        Bundle args = getIntent().getExtras();
        chatId = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // Returning here leaves chatFragment null, which makes onBackPressed fall back to the
        // default behaviour.
        if (args == null) {
            return;
        }
        args.putString("avatar", info.getPhotoUrl());
        args.putString("nick", info.getName());

        chatFragment = new ChatFragment();
        chatFragment.setArguments(args);

        HxImManager.getInstance().getChatHelper().reset();
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public String getPageName() {
        return "聊天界面";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra(EaseConstant.EXTRA_USER_ID);
        // TextUtils.equals also treats two nulls as equal. Example: the screen is open on chat "a"
        // and an intent for "b" arrives. The ids differ, so this screen finishes and a new one
        // starts with the "b" intent, leaving one chat page at a time.
        if (TextUtils.equals(chatId, username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
        // Runs after either branch: when EasyUtils reports this as the only activity, GoActivity
        // is started as well.
        if (EasyUtils.isSingleActivity(this)) {
            Intent intent = new Intent(this, GoActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // requestCode is not passed on; only the permissions and their results reach
        // PermissionManager.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }
}
