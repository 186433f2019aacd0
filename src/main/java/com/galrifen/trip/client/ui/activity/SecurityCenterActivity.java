/*
 * Shows the safety center menu. Its three rows open the police screen, the emergency contact
 * screen, or a browser page with the recording protocol URL. On open it fetches the emergency
 * contact list and labels the contact row as set or not set, depending on whether the list has
 * entries. handleMessage, subscribed through Otto, also marks the row as set when a message with
 * code 46 is delivered.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ContactBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.view.AboutView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.AboutPresenter;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.squareup.okhttp.Request;
import com.squareup.otto.Subscribe;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

/**
 * 描述：安全中心
 */
public class SecurityCenterActivity extends BaseActivity implements AboutView, DTitleBar.TitleBarListener {
    public static final String TAG = SecurityCenterActivity.class.getSimpleName();
    @BindView(R.id.security_center_title)
    DTitleBar mTitleBar;

    @BindView(R.id.security_center_police)
    RelativeLayout policeView;

    @BindView(R.id.security_center_contact)
    RelativeLayout contactView;

    @BindView(R.id.security_center_protect)
    RelativeLayout protectView;

    @BindView(R.id.security_center_contact_set)
    TextView contactSetView;

    private AboutPresenter presenter;

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_center;
    }

    /**
     * The presenter is attached before loadEmergencyContactState sends its request.
     */
    @Override
    public void initView() {
        // The builder calls register this activity as the TitleBarListener, so a tap on the title
        // bar's back arrow reaches onBackClick.
        mTitleBar.init(true, "安全中心", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui).setTitleColor(Color.parseColor("#333333"))
                .setBarBackground(R.color.white_ffffff);
        presenter = new AboutPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);

        policeView.setOnClickListener(this::onPoliceClicked);
        contactView.setOnClickListener(this::onContactClicked);
        protectView.setOnClickListener(this::onProtectClicked);

        loadEmergencyContactState();
    }

    private void onPoliceClicked(View view) {
        startActivity(new Intent(this, PoliceActivity.class));
    }

    private void onContactClicked(View view) {
        startActivity(new Intent(this, ContactActivity.class));
    }

    private void onProtectClicked(View view) {
        Intent intent = new Intent(this, BrowserActivity.class);
        // The page address is the H5 base URL plus a fixed path, passed to BrowserActivity under
        // the "url" extra.
        intent.putExtra("url", ApiUrls.h5BaseUrl + "/quantum/recordingProtocol");
        startActivity(intent);
    }

    private void loadEmergencyContactState() {
        // This request goes directly through HttpManager rather than through the presenter, and
        // the label is updated in the success callback.
        HttpManager.get(ApiUrls.apiBaseUrl + "/car-api/safety/emergencyContact/list", new HttpManager.ResponseCallback<BaseBean<List<ContactBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<ContactBean>> result) {
                // A null body or null data leaves the label as the layout set it. An empty list
                // shows the not-set text, and one or more contacts show the set text.
                if (result == null || result.getData() == null)
                    return;
                if (result.getData().size() > 0) {
                    contactSetView.setText("已设置");
                } else {
                    contactSetView.setText("未设置");
                }
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        }, SecurityCenterActivity.class.getSimpleName());
    }

    @Override
    public void onNetStateChanged(NetState newState) {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Subscribe
    public void handleMessage(Message msg) {
        if (msg.what == 46) {
            contactSetView.setText("已设置");
        }
    }
}
