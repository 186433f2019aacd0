/*
 * Shows a paged list of past invoices fetched from the getHistoryInvoice endpoint, 20 per page,
 * with pull-to-refresh, load-more, retry and tap-through to InvoiceDetailActivity. initView wires
 * the XRecyclerView and the CommonLoadingView to this activity and starts the first refresh.
 * onRefresh, onRetry and onLoadMore all go through loadBills, which sets the shared refreshing
 * flag and chooses the page number. requestBills then captures that flag and sends the request.
 * The reply either replaces or extends bills, hands the list to the adapter and sets the loading
 * view's state; onInvoiceClick later reads from bills by position.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BillBean;
import com.galrifen.trip.client.model.bean.BillBeanResponse;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.adapter.InvoiceHistoryAdapter;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryActivity extends BaseActivity implements XRecyclerView.LoadingListener, InvoiceHistoryAdapter.OnInvoiceClickListener,
        CommonLoadingView.CommonLoadingListener, DTitleBar.TitleBarListener {

    @BindView(R.id.invoice_history_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_history_loading)
    public CommonLoadingView mCommonLoadingView;
    @BindView(R.id.invoice_history_list)
    public XRecyclerView mListView;

    /**
     * 适配器
     */
    private InvoiceHistoryAdapter adapter;

    /**
     * 账单集合
     */
    private List<BillBean> bills;

    /**
     * 进度框
     */
    private LoadingDialog loadingDialog;

    /**
     * 是否正在进行刷新
     */
    private boolean refreshing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_history;
    }

    @Override
    public void initView() {
        titleBar.setup(true, "开票历史", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);


        // Items are laid out as a vertical list.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        //适配器
        adapter = new InvoiceHistoryAdapter(this);
        mListView.setAdapter(adapter);
        //设置监听
        mListView.setLoadingListener(this);
        //设置是否允许下拉
        mListView.setPullRefreshEnabled(true);
        //设置是否允许加载
        mListView.setLoadingMoreEnabled(true);
        //设置加载的阙值
        mListView.setLimitNumberToCallLoadMore(10);
        mListView.setLoadingMoreEnabled(true);
        // The loading view starts in the LOADING state, and its retry button calls back into
        // onRetry.
        mCommonLoadingView.setState(NetState.LOADING).setListener(this);
        // The first load is a refresh, so it asks for page 0.
        loadBills(true);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * 加载账单数据
     */
    private void loadBills(boolean refresh) {
        // The request reads this flag when it is sent, so each reply keeps the mode of the
        // loadBills call that asked for it.
        refreshing = refresh;
        // A refresh always asks for the first page, 0, whatever is already loaded.
        if (refreshing) {
            requestBills(20, 0);
        } else {
            // The page number is derived from the item count. For example, with 40 bills loaded,
            // 40 / 20 = 2, so it asks for page 2, the next one after pages 0 and 1. With nothing
            // loaded yet it asks for page 0.
            requestBills(20, (bills != null ? bills.size() / 20 : 0));
        }
    }

    /**
     * @param pageSize 数据加载大小
     * @param pageNum  页码
     */
    private void requestBills(int pageSize, int pageNum) {
        // This copy decides, when the reply arrives, whether the data replaces bills or is
        // appended to it.
        final boolean refresh = refreshing;
        HttpManager.requestAsync(ApiUrls.apiBaseUrl + "/car-api/invoice/getHistoryInvoice", new HttpManager.ResponseCallback<BillBeanResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // reset ends the pull or load-more indicator, and both callbacks call it
                        // so the list never stays stuck in a loading state.
                        mListView.reset();
                        dismissLoadingDialog();
                        Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();
                        // Nothing loaded yet: the error state offers a retry.
                        if (bills == null) mCommonLoadingView.setState(NetState.ERROR);
                    }

                    @Override
                    public void onResponse(BillBeanResponse billBeanResponse) {
                        mListView.reset();
                        // A null reply only shows a toast: the list, the loading view and the
                        // load-more setting are left as they were.
                        if (billBeanResponse == null) {
                            Toast.makeText(TApp.getInstance(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                        } else if (billBeanResponse.getData() != null && billBeanResponse.getData().size() > 0) {
                            // A page shorter than 20 is treated as the last one. Load-more stays
                            // off until onRefresh or onRetry turns it back on.
                            if (billBeanResponse.getData().size() < 20) {
                                mListView.setLoadingMoreEnabled(false);
                            }
                            if (refresh) {
                                // A refresh replaces the whole list with the reply's data.
                                bills = billBeanResponse.getData();
                            } else {
                                // bills can still be null when a load-more reply arrives before
                                // any list was set.
                                if (bills == null)
                                    bills = new ArrayList<>();
                                bills.addAll(billBeanResponse.getData());
                            }
                            showBills(bills);
                            mCommonLoadingView.setState(NetState.SUCCESS);
                        } else if (refresh || bills == null || bills.size() == 0) {
                            bills = new ArrayList<>();
                            showBills(bills);
                            mCommonLoadingView.setState(NetState.NO_DATA);
                        } else {
                            mListView.setLoadingMoreEnabled(false);
                        }
                    }
                }, MessageActivity.class.getSimpleName(),
                new HttpManager.RequestParam("pageNum", pageNum + ""),
                new HttpManager.RequestParam("pageSize", pageSize + "")
        );

    }


    /**
     * 展示账单数据
     */
    public void showBills(List<BillBean> bills) {
        adapter.setInvoices(bills);
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }


    public void dismissLoadingDialog() {
        // The dialog is null unless one was created. The isFinishing check keeps this from
        // dismissing it while the activity is closing.
        if (null != loadingDialog && !isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Turns load-more back on, since a short page may have turned it off, and then reloads
        // from page 0.
        mListView.setLoadingMoreEnabled(true);
        loadBills(true);
    }

    @Override
    public void onLoadMore() {
        loadBills(false);
    }

    @Override
    public void onInvoiceClick(int position) {
        Bundle bundle = new Bundle();
        // The position is used directly as an index into bills, so it must count items the same
        // way the adapter's list does. The bill is wrapped in a Bundle under "data", and that
        // Bundle is stored under the extra "data", so the detail screen has to unwrap both.
        bundle.putSerializable("data", bills.get(position));
        Intent intent = new Intent(this, InvoiceDetailActivity.class);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    /**
     * Used from the error or no-data state: it restores load-more and the loading state, then
     * reloads from the first page.
     */
    @Override
    public void onRetry() {
        //允许加载更多
        mListView.setLoadingMoreEnabled(true);
        //初始化加载View
        mCommonLoadingView.setState(NetState.LOADING);
        //加载数据
        loadBills(true);

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onRightClick() {

    }
}
