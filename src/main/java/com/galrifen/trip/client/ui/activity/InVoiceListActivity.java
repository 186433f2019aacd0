/*
 * Lists the trips that can be invoiced, fetched from the server twenty at a time, and lets the
 * user pick up to fifty before passing the picks to InvoiceGetActivity. initView sets up the views
 * and starts the first refresh; requestOrders picks a page and requestAvailableOrders replaces or
 * extends invoiceOrders in its callbacks. Selection lives in each bean's select status;
 * updateSummary recomputes selectedCount and selectedAmount from it after every change, driving
 * the labels and the next button's background. The loading view moves between LOADING, SUCCESS,
 * NO_DATA and ERROR as responses arrive, and a bus message whose what is 42 forces a reload.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.InvoiceOrderBean;
import com.galrifen.trip.client.model.bean.InvoiceOrderBeanResponse;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.adapter.InvoiceAdapter;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.SingleButtonDialog;
import com.galrifen.trip.client.ui.dialog.TwoButtonDialog;
import com.squareup.okhttp.Request;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InVoiceListActivity extends BaseActivity implements XRecyclerView.LoadingListener,
        InvoiceAdapter.InvoiceItemClickListener,
        CommonLoadingView.CommonLoadingListener, DTitleBar.TitleBarListener {

    @BindView(R.id.invoice_list_list)
    public XRecyclerView mListView;

    @BindView(R.id.invoice_list_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_list_loading)
    public CommonLoadingView mCommonLoadingView;

    @BindView(R.id.invoice_list_next)
    TextView nextView;
    @BindView(R.id.invoice_list_select)
    TextView selectView;
    @BindView(R.id.invoice_list_number)
    TextView numberView;
    @BindView(R.id.invoice_list_mount)
    TextView mountView;

    /**
     * Tracks whether the select-all control is in its selected state; toggled by onSelectAllClick
     * and cleared on refresh or when an item is deselected.
     */
    boolean allSelected;
    /**
     * selectedCount and selectedAmount are totals over the selected beans, valid only right after
     * updateSummary has run.
     */
    int selectedCount;
    double selectedAmount;
    /**
     * Always two decimals: 7 becomes 7.00 and 3.5 becomes 3.50.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private LoadingDialog loadingDialog;
    private InvoiceAdapter orderAdapter;
    /**
     * Holds every page loaded so far, or null when nothing is loaded or the last refresh came back
     * empty; item clicks index into it by position.
     */
    private List<InvoiceOrderBean> invoiceOrders;
    /**
     * Set by requestOrders and read by the response callback when the reply arrives, so it
     * reflects the most recent request, not necessarily the one being answered.
     */
    private boolean refreshing;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_list;
    }

    @Override
    public void initView() {
        //标题栏
        titleBar.setup(true, "按行程开票", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        orderAdapter = new InvoiceAdapter(this);
        mListView.setAdapter(orderAdapter);
        mListView.setLoadingListener(this);
        mListView.setPullRefreshEnabled(true);
        mListView.setLoadingMoreEnabled(true);
        mListView.setLimitNumberToCallLoadMore(10);
        nextView.setOnClickListener(this::onNextClick);
        selectView.setOnClickListener(this::onSelectAllClick);

        mCommonLoadingView.setState(NetState.LOADING)
                .setListener(this);

        // The loading view was put into LOADING just above, so the first request shows progress
        // until a callback switches it.
        requestOrders(true);
    }

    private void onNextClick(View view){
        // Nothing selected: only a toast, no confirmation dialog.
        if (selectedCount == 0){
            showToast("请选择行程");
            return;
        }

        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle("您本次选择的待开票行程" + selectedCount + "，总金额" + decimalFormat.format(selectedAmount) + "元，请核对~");
        dialog.setLeftText("取消")
                .setRightText("确认")
                .setCallback(new TwoButtonDialog.ButtonCallback() {
                    @Override
                    public void onLeft() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRight() {
                        Intent intent = new Intent(InVoiceListActivity.this, InvoiceGetActivity.class);
                        Bundle bundle = new Bundle();
                        // Only the beans marked selected are passed, as a list stored in a Bundle
                        // under data, and that Bundle travels as the intent extra data, so the
                        // receiver must read the bundle first.
                        bundle.putSerializable("data", (Serializable) Stream.of(invoiceOrders).filter((Predicate<InvoiceOrderBean>) InvoiceOrderBean::isSelectStatus).collect(Collectors.toList()));
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void onSelectAllClick(View view) {
        // allSelected flips after every branch except the over-fifty return, including the
        // branches that only show a toast.
        if (allSelected) {
            if (invoiceOrders != null) {
                // count() is there only to run the stream; peek does nothing until a terminal
                // operation pulls the items through.
                Stream.of(invoiceOrders).peek(InVoiceListActivity::deselectOrder)
                        .count();
                orderAdapter.setInvoices(invoiceOrders);
                selectView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.weixuan), null, null, null);
                updateSummary();
            } else {
                showToast("没有行程");
            }
        } else {
            if (invoiceOrders != null) {
                // The limit checks the total loaded, not the selection: with 51 loaded trips
                // select-all shows the dialog and selects nothing, with 50 it selects all 50.
                if (invoiceOrders.size() > 50){
                    SingleButtonDialog dialog = new SingleButtonDialog(this);
                    dialog.setTitle("每次最多可选择50个行程进行开票哦~");
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCallback(dialog::dismiss);
                    dialog.show();
                    return;
                } else {
                    Stream.of(invoiceOrders).peek(InVoiceListActivity::selectOrder)
                            .count();
                    orderAdapter.setInvoices(invoiceOrders);
                    selectView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuanzhong), null, null, null);
                    updateSummary();
                }
            } else {
                showToast("没有行程");
            }
        }
        allSelected = !allSelected;
    }

    private static void deselectOrder(InvoiceOrderBean item) {
        item.setSelectStatus(false);
    }

    private static void selectOrder(InvoiceOrderBean item) {
        item.setSelectStatus(true);
    }

    private void requestOrders(boolean isRefresh) {
        refreshing = isRefresh;
        if (refreshing) {
            // A refresh always asks for page 0 with 20 per page.
            requestAvailableOrders(20, 0);
        } else {
            // The next page is the loaded count divided by 20 with integer division: 40 loaded
            // asks for page 2, and no list yet asks for page 0.
            requestAvailableOrders(20, invoiceOrders == null ? 0 : invoiceOrders.size() / 20);
        }
    }

    private void requestAvailableOrders(int pageSize, int pageNumber) {
        HttpManager.get(ApiUrls.apiBaseUrl+"/car-api/invoice/getAvailableOrders", new HttpManager.ResponseCallback<InvoiceOrderBeanResponse>() {
            @Override
            public void onFailure(Request request, Exception e) {
                // Stops the list's refresh or load-more indicator on both outcomes.
                mListView.reset();
                dismissLoadingDialog();
                Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();
                // Nothing loaded yet: the error state offers a retry.
                if (invoiceOrders == null) mCommonLoadingView.setState(NetState.ERROR);
            }

            @Override
            public void onSuccess(InvoiceOrderBeanResponse response) {
                mListView.reset();
                // A null body leaves the list, the selection and the loading view as they were.
                if (response == null) {
                    Toast.makeText(TApp.getInstance(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A refresh may replace every bean, so the select-all state and its icon return to
                // unselected.
                if (refreshing) {
                    allSelected = false;
                    selectView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(InVoiceListActivity.this, R.mipmap.weixuan), null, null, null);
                }
                if (response.getData() != null && response.getData().size() > 0) {
                    // A page shorter than 20 is taken as the last one, so load-more stays off
                    // until the next refresh or onRetry.
                    if (response.getData().size() < 20) {
                        mListView.setLoadingMoreEnabled(false);
                    }
                    if (refreshing) {
                        // On refresh the response's own list becomes invoiceOrders, so later
                        // load-more pages are appended to it.
                        invoiceOrders = response.getData();
                    } else {
                        if (invoiceOrders == null) {
                            invoiceOrders = new ArrayList<>();
                        }
                        invoiceOrders.addAll(response.getData());
                    }
                    showOrders(invoiceOrders);
                    updateSummary();
                    mCommonLoadingView.setState(NetState.SUCCESS);
                } else if (refreshing || invoiceOrders == null || invoiceOrders.size() == 0) {
                    invoiceOrders = null;
                    showOrders(invoiceOrders);
                    updateSummary();
                    mCommonLoadingView.setState(NetState.NO_DATA);
                } else {
                    // An empty page after earlier pages means the end was reached; the shown list
                    // stays as it is.
                    mListView.setLoadingMoreEnabled(false);
                }
            }
        }, MessageActivity.class.getSimpleName(),
                new HttpManager.RequestParam("pageNum", pageNumber + ""),
                new HttpManager.RequestParam("pageSize", pageSize + ""));
    }

    public void showOrders(List<InvoiceOrderBean> orders) {
        orderAdapter.setInvoices(orders);
    }


    /**
     * 隐藏加载dialog
     */
    public void dismissLoadingDialog() {
        // Dismisses only when a dialog exists, is showing and the activity is not finishing.
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, which a short or empty page turned off, before fetching page 0
        // again.
        mListView.setLoadingMoreEnabled(true);
        requestOrders(true);
    }

    @Override
    public void onLoadMore() {
        requestOrders(false);
    }

    @Override
    public void onItemClick(int pos) {
        // Selecting a new item is blocked once 50 are selected, but deselecting is always allowed;
        // with 50 selected, tapping a selected item drops the count to 49.
        if (!invoiceOrders.get(pos).isSelectStatus() && selectedCount >= 50){
            SingleButtonDialog dialog = new SingleButtonDialog(this);
            dialog.setTitle("每次最多可选择50个行程进行开票哦~");
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCallback(dialog::dismiss);
            dialog.show();
            return;
        }
        // Deselecting any item means not all are selected, so the select-all control goes back to
        // unselected.
        if (invoiceOrders.get(pos).isSelectStatus()){
            allSelected = false;
            selectView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.weixuan), null, null, null);
        }
        invoiceOrders.get(pos).setSelectStatus(!invoiceOrders.get(pos).isSelectStatus());
        updateSummary();
        orderAdapter.setInvoices(invoiceOrders);
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void onRetry() {
        // Same as a pull refresh but also puts the loading view back into LOADING while the
        // request runs.
        mListView.setLoadingMoreEnabled(true);
        mCommonLoadingView.setState(NetState.LOADING);
        requestOrders(true);
    }

    /**
     * Recomputes both totals from scratch over the selected beans: selected amounts 12.5 and 30
     * give count 2 and label 42.50; a null list gives 0 and 0.00.
     */
    private void updateSummary(){
        selectedCount = 0;
        selectedAmount = 0.0;
        if (invoiceOrders != null){
            selectedCount = (int) Stream.of(invoiceOrders).filter((Predicate<InvoiceOrderBean>) InvoiceOrderBean::isSelectStatus).count();
            selectedAmount = Stream.of(invoiceOrders).filter((Predicate<InvoiceOrderBean>) InvoiceOrderBean::isSelectStatus)
                    .mapToDouble((com.annimon.stream.function.ToDoubleFunction<InvoiceOrderBean>) InvoiceOrderBean::getInvoiceAmount).sum();
        }
        numberView.setText("" + selectedCount);
        mountView.setText(decimalFormat.format(selectedAmount));

        // The button's background only reflects whether anything is selected; onNextClick still
        // checks selectedCount itself.
        if (selectedCount>0){
            nextView.setBackgroundResource(R.drawable.shape_green_button);
        } else {
            nextView.setBackgroundResource(R.drawable.shape_button_gray);
        }
    }


    /**
     * Delivered through the Otto bus; a message whose what is 42 drops the loaded list, empties
     * the adapter and refetches page 0.
     */
    @Subscribe
    public void handleMessage(Message message) {
        message.getData();
        if (message.what == 42) {
            invoiceOrders = null;
            orderAdapter.setInvoices(invoiceOrders);
            requestOrders(true);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
