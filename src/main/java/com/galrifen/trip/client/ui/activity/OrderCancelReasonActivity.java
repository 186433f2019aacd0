/*
 * Shows a list of cancellation reasons for one order and submits the chosen one. initView wires a
 * CancelReasonPresenter to this view, reads the order id from the launching intent, builds the
 * list and asks the presenter for reasons. The presenter answers through showReasons and closes
 * the page through dismissPage. Row taps update both the adapter's highlight and selectedReason,
 * which onClick reads when the confirm text is tapped.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ReasonBean;
import com.galrifen.trip.client.presenter.impl.CancelReasonPresenter;
import com.galrifen.trip.client.presenter.view.CancelReasonView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.CancelReasonAdapter;
import com.galrifen.trip.client.ui.adapter.OnReasonClickListener;
import com.galrifen.trip.client.ui.custom.DTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 取消订单原因页面
 */
public class OrderCancelReasonActivity extends BaseActivity implements View.OnClickListener, CancelReasonView,
        DTitleBar.TitleBarListener {
    public static final String TAG = "OrderCancelReasonActivity";
    @BindView(R.id.rv_order_reason_list)
    RecyclerView mListContent;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;

    private CancelReasonAdapter adapter;
    /**
     * Backing list shared with the adapter. showReasons refills it in place rather than replacing
     * it, so the adapter keeps rendering the same object.
     */
    private List<ReasonBean> reasons;

    /**
     * Stays null until a row is tapped, in which case onClick submits a null reason.
     */
    private ReasonBean selectedReason;

    private CancelReasonPresenter presenter;
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_order_reason;
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new CancelReasonPresenter();
        presenter.setContext(new Navigator(this));
        presenter.attachView(this);

        // Null when the launching intent carries no "orderId" extra, and then the confirm tap does
        // nothing.
        orderId = getIntent().getStringExtra("orderId");
        initReasonList();
        mTvConfirm.setOnClickListener(this);
        // Called after initReasonList, so the reasons list and adapter already exist when
        // showReasons fills them.
        presenter.loadReasons();
        titleBar.init(true, "取消原因", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public String getPageName() {
        return "取消原因页";
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void showState(NetState state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // With no row tapped the reason stays null and is passed on as such.
                String reason = null;
                if (selectedReason != null) reason = selectedReason.getReason();
                // The submit is skipped entirely when no order id was supplied.
                if (orderId != null) presenter.submitCancel(orderId + "", reason);
                break;
            default:
                break;
        }
    }

    public void initReasonList() {
        reasons = new ArrayList<>();
        mListContent = (RecyclerView) findViewById(R.id.rv_order_reason_list);
        mListContent.setHasFixedSize(true);
        mListContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CancelReasonAdapter(reasons);
        mListContent.setAdapter(adapter);
        adapter.setOnReasonClickListener(new OnReasonClickListener() {
            @Override
            public void onReasonClick(View view, int position) {
                // The highlight and the stored selection are set together, so the visible choice
                // matches what confirm submits.
                adapter.setSelectedPosition(position);
                // position indexes the same list the adapter was built on, so it maps straight to
                // a ReasonBean.
                selectedReason = reasons.get(position);
            }
        });
    }

    @Override
    public void dismissPage() {
        finish();
    }

    @Override
    public void showReasons(ArrayList<ReasonBean> data) {
        // Clearing before adding replaces earlier results instead of appending. For example, a
        // second load of 3 reasons leaves 3 rows, not 6.
        reasons.clear();
        reasons.addAll(data);
        adapter.notifyDataSetChanged();
    }

}
