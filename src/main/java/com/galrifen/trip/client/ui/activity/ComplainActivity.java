/*
 * Takes complaint text and passes it to a StubPresenter when the submit view is tapped. initView
 * creates the presenter, gives it a Navigator wrapping this activity and attaches this activity as
 * its ComplainView. Only after that does it register the click listener, so the presenter is ready
 * before any tap. onStateChanged receives the presenter's NetState and ignores it.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.view.ComplainView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.StubPresenter;
import com.galrifen.trip.client.ui.Navigator;

public class ComplainActivity extends BaseActivity implements ComplainView, View.OnClickListener {

    public static final String TAG = "ComplainActivity";
    @BindView(R.id.tv_anonymity_submit)
    TextView mTvAnonymitySubmit;

    @BindView(R.id.et_complain)
    EditText mEtComplain;

    private StubPresenter complainPresenter;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        complainPresenter = new StubPresenter();
        complainPresenter.setActivity(new Navigator(this));
        complainPresenter.attachView(this);
        mTvAnonymitySubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_anonymity_submit:
                complainPresenter.submitComplain(mEtComplain.getText().toString());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_go_activity_complain;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onStateChanged(NetState state) {

    }
}
