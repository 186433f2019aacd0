/*
 * Lists the trips that belong to one invoice. initView reads the BillBean from the Intent, sets up
 * a vertical XRecyclerView with pull-to-refresh and load-more turned off, and starts one request
 * for the invoice's orders by invoiceId. The result drives CommonLoadingView: LOADING while
 * waiting, SUCCESS with the adapter filled, NO_DATA for an empty list and ERROR on failure, and
 * onRetry starts the same request again.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BillBean;
import com.galrifen.trip.client.model.bean.InvoiceOrderBean;
import com.galrifen.trip.client.model.bean.InvoiceOrderBeanResponse;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.adapter.JourneyAdapter;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Request;

import java.util.List;

public class JourneylistActivity extends BaseActivity implements JourneyAdapter.JourneyItemListener,
        CommonLoadingView.CommonLoadingListener, DTitleBar.TitleBarListener {

    @BindView(R.id.invoice_list_list)
    public XRecyclerView mListView;
    @BindView(R.id.invoice_list_loading)
    public CommonLoadingView mCommonLoadingView;
    @BindView(R.id.invoice_list_title)
    DTitleBar titleBar;
    private BillBean billBean;
    private JourneyAdapter adapter;
    private List<InvoiceOrderBean> invoiceOrders;
    private LoadingDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_journey_list;
    }

    @Override
    public void initView() {
        // The BillBean sits in a Bundle extra named "data" under the key "data"; if that Bundle is
        // absent getBundleExtra returns null and this line throws NullPointerException.
        billBean = (BillBean) getIntent().getBundleExtra("data").getSerializable("data");
        titleBar.setup(true, "行程详情",
                DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        adapter = new JourneyAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setPullRefreshEnabled(false);//下拉刷新
        mListView.setLoadingMoreEnabled(false);

        // The loading view starts in LOADING and reports retries back to this activity's onRetry.
        mCommonLoadingView.setNetState(NetState.LOADING).setListener(this);
        requestInvoiceOrders();
    }

    private void requestInvoiceOrders() {
        // Requests are tagged with this class's simple name, and billBean must already be set
        // because its invoice id is the only parameter.
        HttpManager.request(ApiUrls.BASE_URL + "/car-api/invoice/getInvoiceOrders",
                new HttpManager.ResponseCallback<InvoiceOrderBeanResponse>() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();
                        mCommonLoadingView.setNetState(NetState.ERROR);
                    }

                    @Override
                    public void onResponse(InvoiceOrderBeanResponse response) {
                        // A null response only shows a toast and leaves the loading view in
                        // LOADING.
                        if (response == null) {
                            Toast.makeText(TApp.getInstance(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // A null or empty data list counts as no data; only a non-empty list
                            // is stored in invoiceOrders and handed to the adapter.
                            if (response.getData() != null && response.getData().size() > 0) {
                                invoiceOrders = response.getData();
                                showInvoiceOrders(invoiceOrders);
                                mCommonLoadingView.setNetState(NetState.SUCCESS);
                            } else {
                                mCommonLoadingView.setNetState(NetState.NO_DATA);
                            }
                        }
                    }
                }, JourneylistActivity.class.getSimpleName(),
                new HttpManager.RequestParam("invoiceId", billBean.getInvoiceId())
        );
    }

    public void showInvoiceOrders(List<InvoiceOrderBean> orders) {
        adapter.setJourneys(orders);
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Dismisses only when a dialog exists, is showing and the activity is not finishing, so it can
     * be called in any of those states without effect.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRetry() {
        mListView.setLoadingMoreEnabled(false);
        mCommonLoadingView.setNetState(NetState.LOADING);
        requestInvoiceOrders();
    }

    @Override
    public void onRightClick() {

    }
    @Override
    public void onBackClick() {
        finish();
    }
    @Override
    public String getPageName() {
        return null;
    }


}
