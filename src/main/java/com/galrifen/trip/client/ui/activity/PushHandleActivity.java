/*
 * Receives an Intent opened from a push message, builds a PushMessagePresenter around this screen
 * and hands it the launch Intent in onCreate. The presenter can then close the screen through
 * finishView. Analytics page tracking starts in onResume and ends in onPause under one fixed page
 * label. The view is detached from the presenter in onDestroy.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galrifen.trip.client.presenter.view.PushHandleView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.PushMessagePresenter;
import com.galrifen.trip.client.ui.Navigator;
import com.umeng.analytics.MobclickAgent;

/**
 * des ：推送消息处理
 */

public class PushHandleActivity extends Activity implements PushHandleView {

    private PushMessagePresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    /**
     * The order matters: the Navigator and this view are attached before handleIntent runs, so
     * anything the presenter does while handling the Intent already has a view and a navigator to
     * call.
     */
    public void initPresenter() {
        presenter = new PushMessagePresenter();
        presenter.setView(new Navigator(this));
        presenter.attachView(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("推送");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("推送");
        MobclickAgent.onResume(this);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void onNetStateChanged(NetState newState) {

    }
}
