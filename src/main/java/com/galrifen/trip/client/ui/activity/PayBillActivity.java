/*
 * Shows the user's bill entries as a pull-to-refresh, paged list. initView attaches a
 * PayBillPresenter, builds the list over the shared bills list and starts a refresh. Pulling to
 * refresh calls loadBills(true) and load-more calls loadBills(false). The presenter replies with
 * showBills for a first page, appendBills for later pages, and showState to switch between the
 * list, an error or empty status view, and the end of paging. The status view's retry hides the
 * status view and reloads from the first page.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PayBillBean;
import com.galrifen.trip.client.presenter.impl.PayBillPresenter;
import com.galrifen.trip.client.presenter.view.PayBillView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.PayBillAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.custom.StatusView;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.BaseRecyclerAdapter;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.PullRecyclerView;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订单账单
 */
public class PayBillActivity extends BaseActivity implements PayBillView, DTitleBar.TitleBarListener {
    public static final String TAG = "PayBillActivity";
    private PayBillPresenter presenter;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    @BindView(R.id.sv_bill_status)
    StatusView mStatusView;
    /**
     * Looked up with findView in initView instead of through a bound field.
     */
    private PullRecyclerView pullRecyclerView = null;
    private BaseRecyclerAdapter<PayBillBean.DetailBean> adapter;
    private List<PayBillBean.DetailBean> bills = null;
    private int pageNo = 1;
    @BindView(R.id.rl1)
    RelativeLayout mRl1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_bill;
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new PayBillPresenter();
        presenter.setContext(new Navigator(this));
        presenter.attachView(this);
        pullRecyclerView = findView(R.id.rv_pay_bill_list);
        titleBar.init(true, "账单", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);
        mStatusView.setOnclickCallBack(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                // Hidden before reloading. showState makes it visible again only on error or empty
                // results.
                mStatusView.setVisibility(View.GONE);
                presenter.loadBills(true);
            }
        });
        bills = new ArrayList<>();
        // Must run before startRefresh so that the adapter and the refresh listener exist when the
        // first load fires.
        initRecyclerView(bills);
        pullRecyclerView.startRefresh();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void showState(NetState state) {
        // ERROR and NO_DATA both hide the list and its header and show the status view, and ERROR
        // also ends the refresh spinner. LAST_PAGE only stops further paging. Any other state
        // restores the list and re-enables load-more.
        if (state == NetState.ERROR) {
            mRl1.setVisibility(View.GONE);
            pullRecyclerView.setVisibility(View.GONE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showStatus(StatusView.STATUS.ERROR);
            pullRecyclerView.stopRefresh();
        } else if (state == NetState.NO_DATA) {
            mRl1.setVisibility(View.GONE);
            pullRecyclerView.setVisibility(View.GONE);
            mStatusView.setVisibility(View.VISIBLE);
            mStatusView.showStatus(StatusView.STATUS.NOTHING);
            pullRecyclerView.setLoadMoreEnabled(false);
        } else if (state == NetState.LAST_PAGE) {
            pullRecyclerView.setLoadMoreEnabled(false);
        } else {
            mStatusView.showStatus(StatusView.STATUS.INVISIBLE);
            mRl1.setVisibility(View.VISIBLE);
            pullRecyclerView.setVisibility(View.VISIBLE);
            pullRecyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void showBills(List<PayBillBean.DetailBean> data) {
        // Replaces the contents of the list the adapter holds, then ends the pull-down spinner.
        bills.clear();
        bills.addAll(data);
        adapter.notifyDataSetChanged();
        pullRecyclerView.stopRefresh();
    }

    @Override
    public void appendBills(List<PayBillBean.DetailBean> data) {
        // Adds to the end, so 10 rows shown plus 10 more gives 20. It ends the load-more footer
        // rather than the refresh spinner.
        bills.addAll(data);
        adapter.notifyDataSetChanged();
        pullRecyclerView.stopLoadMore();
    }

    /**
     * The parameter is the same list stored in bills, so the adapter renders whatever showBills
     * and appendBills put into it.
     */
    private void initRecyclerView(final List<PayBillBean.DetailBean> bills) {
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        adapter = new PayBillAdapter(this, R.layout.item_pay_bill, bills);
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setColorSchemeResources(R.color.colorAccent);
        pullRecyclerView.setPullRefreshEnabled(true);
        pullRecyclerView.setLoadDoneTip(true, R.string.load_done_tip);
        pullRecyclerView.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh() {
                //加载最新
                presenter.loadBills(true);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                presenter.loadBills(false);
            }
        });
    }

    @Override
    public String getPageName() {
        return "账单列表页";
    }
}
