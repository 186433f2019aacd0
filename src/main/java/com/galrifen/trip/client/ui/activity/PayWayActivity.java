/*
 * Lets the user pick a payment method and returns it to the caller. initView attaches a
 * PayWayPresenter and asks it to load methods. showPayWays builds the list, preselects the
 * last-used entry and lets the presenter mark the method named in the launching intent. Tapping a
 * new row selects it and asks the presenter to query that method, while tapping the already
 * selected row returns it as the "payWay" result and stores it in TApp. An event-bus message whose
 * what is 100 opens a dialog for closing a method by index.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.impl.PayWayPresenter;
import com.galrifen.trip.client.presenter.view.PayWayView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.OnPayWayClickListener;
import com.galrifen.trip.client.ui.adapter.PayWayAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.ClosePayWayDialog;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 支付方式
 */
public class PayWayActivity extends BaseActivity implements PayWayView, DTitleBar.TitleBarListener {
    public static final String TAG = "PayWayActivity";
    private PayWayPresenter presenter;
    private LoadingDialog loadingDialog;
    @BindView(R.id.rv_choose_pay_way_list)
    RecyclerView mRvChoosePayWayList;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    /**
     * Set only by showPayWays, so it stays null until the presenter delivers a list.
     */
    private List<ChoosePayWayListBean.DetailBean> payWays;
    private PayWayAdapter adapter;
    private Context context = this;
    /**
     * Index into payWays of the row last tapped, and -1 until a row is tapped. Preselecting by
     * last-used flag or by name changes only the adapter, not this field.
     */
    private int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_way;
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new PayWayPresenter();
        loadingDialog = new LoadingDialog(this);
        presenter.setContext(new Navigator(this));
        presenter.attachView(this);
        presenter.loadPayWays();
        titleBar.init(true, "支付方式", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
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
        return "支付方式列表";
    }

    @Override
    public void confirmPayWay() {
        // Relies on selectedIndex having been set by a row tap before this runs.
        ChoosePayWayListBean.DetailBean detailBean = payWays.get(selectedIndex);
        Intent data = new Intent();
        data.putExtra("payWay", detailBean);
        setResult(RESULT_OK, data);
        finish();
        // The chosen method is also saved on the application object after the result is set.
        TApp.getInstance().setChoosePayWayDetail(detailBean);
    }

    @Override
    public void selectPayWayByName(String SignName) {
        if (payWays != null) {
            for (int index = 0; index < payWays.size(); index++) {
                // The loop has no break, so when several entries share the name the last match
                // ends up selected.
                if (payWays.get(index).getPayName().equals(SignName)) {
                    adapter.setSelectedPosition(index);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void showState(NetState state) {

    }

    @Subscribe
    public void showCloseDialog(Message msg) {
        // Read before the what check. The bundle value is the index later passed to closePayWay.
        final int payWayIndex = msg.getData().getInt("show_close_pay_way_dialog");
        // Only messages whose what equals 100 open the dialog, and all others are ignored.
        if (msg.what == 100) {
            final ClosePayWayDialog dialog = new ClosePayWayDialog(context);
            dialog.setListener(new ClosePayWayDialog.ClosePayWayListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // The presenter closes the method only on confirm. Cancel just dismisses the
                    // dialog.
                    presenter.closePayWay(payWayIndex);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onPayWaysUpdated(List<ChoosePayWayListBean.DetailBean> payWays, String accountList, String personList) {

    }

    @Override
    public void reloadPayWays() {
        presenter.refreshPayWays();
    }

    @Override
    public void showPayWays(final List<ChoosePayWayListBean.DetailBean> payWays,
                            String accountList, String personList) {
        // A null list leaves the previous list and adapter untouched.
        if (payWays == null) return;
        // 为 RecyclerView 设置布局管理器
        mRvChoosePayWayList.setHasFixedSize(true);
        mRvChoosePayWayList.setLayoutManager(new LinearLayoutManager(this));
        this.payWays = payWays;
        // A new adapter is created on every call, so a refresh drops the old highlight until the
        // last-used loop below runs.
        adapter = new PayWayAdapter(payWays, context, accountList, personList);
        mRvChoosePayWayList.setAdapter(adapter);
        adapter.setOnPayWayClickListener(new OnPayWayClickListener() {
            @Override
            public void onPayWayClick(View view, int position) {
                int oldPosition = adapter.getSelectedPosition();
                // A second tap on the highlighted row confirms it, so tapping row 2 twice first
                // selects it and then returns it. The -1 check keeps a first tap from confirming
                // when nothing is highlighted.
                if (oldPosition != -1 && oldPosition == position) {
                    selectedIndex = position;
                    confirmPayWay();
                } else {
                    adapter.setSelectedPosition(position);
                    selectedIndex = position;
                    // A null or empty sign number is sent to the query as "".
                    if ((payWays.get(selectedIndex).getSignNo() != null)
                            && !payWays.get(selectedIndex).getSignNo().equals("")) {
                        presenter.queryPayWay(payWays.get(selectedIndex).getChannelId(), payWays.get(selectedIndex).getSignNo());
                    } else {
                        presenter.queryPayWay(payWays.get(selectedIndex).getChannelId(), "");
                    }

                }
            }
        });
        // Only the first entry whose last-used flag is "1" is highlighted.
        for (int i = 0; i < payWays.size(); i++) {
            if ("1".equals(payWays.get(i).getLastUsed())) {
                adapter.setSelectedPosition(i);
                break;
            }
        }
        // Runs after the last-used highlight, so a method named in the intent can override it.
        presenter.showSelectedPayWay(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 100:
                presenter.refreshPayWays();
                break;
            // Request code 101 reloads and then refreshes, while 100 only refreshes.
            case 101:
                presenter.loadPayWays();
                presenter.refreshPayWays();
                break;
            default:
                break;
        }
    }
}
