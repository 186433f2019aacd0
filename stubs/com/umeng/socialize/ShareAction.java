/*
 * Stand-in for the Umeng share SDK's ShareAction (no share service here), as on a device with no
 * share app installed: open() shows a plain share board of the display list, and picking an entry
 * tells the board listener (or, with none set, shares to it); share() reports to the
 * UMShareListener, on the main thread, an error that the platform's app is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share board: one row per platform of the display list. */
    public void open() {
        final Dialog board = new Dialog(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        for (final SHARE_MEDIA entry : displayList) {
            TextView row = new TextView(activity);
            row.setText(label(entry));
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 36, 0, 36);
            row.setOnClickListener(v -> {
                board.dismiss();
                SnsPlatform sns = new SnsPlatform();
                sns.mPlatform = entry;
                if (boardListener != null) {
                    boardListener.onclick(sns, entry);
                } else {
                    setPlatform(entry).share();
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        board.setContentView(rows);
        if (board.getWindow() != null) {
            board.getWindow().setGravity(Gravity.BOTTOM);
        }
        board.show();
    }

    /** Shares to the set platform; its app is not installed here, so the listener hears an error. */
    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(target);
                listener.onError(target, new IllegalStateException(label(target) + " is not installed"));
            });
        }
    }

    private static String label(SHARE_MEDIA media) {
        if (media == null) {
            return "The share app";
        }
        switch (media) {
            case WEIXIN:
                return "WeChat";
            case WEIXIN_CIRCLE:
                return "WeChat Moments";
            case FACEBOOK:
                return "Facebook";
            case TWITTER:
                return "Twitter";
            case WHATSAPP:
                return "WhatsApp";
            default:
                return media.name();
        }
    }
}
