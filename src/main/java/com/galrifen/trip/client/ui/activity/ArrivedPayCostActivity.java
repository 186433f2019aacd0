/*
 * Drives the payment screen for an order. An ArrivedPayPresenter loads the order from the intent,
 * starts payment and loads the enabled pay types, then calls back into this activity to fill a
 * cost list, a pay-way list, and loading and password dialogs. The pay-way adapter reports up to
 * two selected indexes, which set firstSelectedIndex, secondSelectedIndex and canConfirmPay. The
 * confirm button reads those fields together with payWayList and remainPayAmount to pay through
 * one way, pay through a signed channel, or open online recharge. Results come back through
 * onActivityResult and an Otto-subscribed message that hands a success flag to the presenter.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.emum.PayChannelId;
import com.galrifen.trip.client.presenter.impl.ArrivedPayPresenter;
import com.galrifen.trip.client.presenter.util.ToastUtil;
import com.galrifen.trip.client.presenter.view.PayView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.ArrivedCostAdapter;
import com.galrifen.trip.client.ui.adapter.OnItemClickListener;
import com.galrifen.trip.client.ui.adapter.OnPayWaySelectedListener;
import com.galrifen.trip.client.ui.adapter.PayCostPayWayAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.InputDigitAssetPswDialog;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.PayWayTipDialog;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 支付列表页
 */
public class ArrivedPayCostActivity extends BaseActivity implements PayView, DTitleBar.TitleBarListener {

    public static final String TAG = "ArrivedPayCostActivity";

    @BindView(R.id.rv_pay_way_list)
    RecyclerView mRvPayWayList;
    @BindView(R.id.tv_unit5)
    TextView mTvCurrency;
    @BindView(R.id.tv5)
    TextView mTv5;
    @BindView(R.id.tv_total_cost)
    TextView mTvTotalCost; //合计费用金额
    @BindView(R.id.rl_confirm_pay)
    RelativeLayout mRlConfirmPay;
    @BindView(R.id.confirm_pay)
    TextView mTvConfirmPay;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_pay_unit)
    TextView mTvPayUnit;
    @BindView(R.id.rv_cost_list)
    RecyclerView mRvCostList;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    @BindView(R.id.tv_pay_way)
    TextView mTvPayWay;

    /**
     * Remaining amount as text, taken from the cost details. It is shown as the price and passed
     * to the pay calls on confirm, so it is null until showCostDetails has run; if the pay-way
     * list arrives first, the adapter also receives null.
     */
    private String remainPayAmount;
    private List<PayCostPayWayListBean.DetailBean> payWayList;
    private Context context = this;
    private String selectedPayName = ""; //上一次使用的支付方式名称
    private LoadingDialog loadingDialog;
    private PayWayTipDialog payWayDialog;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private String orderId = null;
    private String orderType = null;
    private String payScene = null;
    /**
     * Indexes into payWayList reported by the pay-way adapter, where -1 means no selection. Both
     * at -1 means nothing is chosen, and only the second at -1 means a single pay way.
     */
    private int firstSelectedIndex = -1;
    private int secondSelectedIndex = -1;
    /**
     * Becomes false only when the sole selection is the balance channel and the adapter reports
     * the amount as not enough. Any other non-empty selection sets it back to true.
     */
    private boolean canConfirmPay = true;
    private InputDigitAssetPswDialog passwordDialog;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrived_pay_cost;
    }


    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(context);
        payWayDialog = new PayWayTipDialog(context);
        presenter = new ArrivedPayPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        presenter.loadOrderFromIntent(getIntent());
        presenter.pay();
        presenter.loadEnabledPayTypes();
        titleBar.init(true, "支付费用", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftImage(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    private ArrivedPayPresenter presenter;

    /**
     * 显示加载 dialog
     */
    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 关闭加载 dialog
     */
    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Appends the amount in parentheses to the total-cost label text; for example, an amount of
     * "12.00" gives the label followed by "(12.00)".
     */
    @Override
    public void setCostTotalTitle(String rmbPayAmt) {
        //　合计费用
        mTv5.setText(getResources().getString(R.string.tv_cost_total) + "(" + rmbPayAmt + ")");
    }

    @Override
    public void showAssetPswDialog(final String assetCode, final String assetName, final PayCostPayWayListBean.DetailBean detailBean) {
        // A new dialog is built on each call. Its submit callback passes the typed password to
        // payByDetail, together with the asset code, name and pay-way detail captured here.
        passwordDialog = new InputDigitAssetPswDialog(this, assetCode, assetName, detailBean);
        passwordDialog.setListener(new InputDigitAssetPswDialog.InputDigitAssetPswListener() {
            @Override
            public void onSubmit(String password) {
                presenter.payByDetail(assetCode, assetName, detailBean, password);
            }
        });
        passwordDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initView, so the presenter's link to this view ends with the
        // page.
        presenter.detachView(this);
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * 费用信息：费用列表
     *
     * @param bean
     */
    @Override
    public void showCostDetails(BaseBean<OrderCostDetailsBean> bean) {
        // A missing response, data or detail list leaves the cost list, price and total as they
        // were.
        if (bean == null || bean.getData() == null || bean.getData().getDetail() == null) {
            return;
        }
        mRvCostList.setHasFixedSize(true);
        mRvCostList.setLayoutManager(new LinearLayoutManager(this));
        final ArrivedCostAdapter adapter = new ArrivedCostAdapter(bean.getData().getDetail(), bean.getData().getCurrency(), context);
        mRvCostList.setAdapter(adapter);
        // Tapping a cost row only moves the adapter's highlighted position and changes no amounts
        // here.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.setSelectedPosition(position);
            }
        });

        //费用列表计算使用
        final OrderCostDetailsBean data = bean.getData();
        remainPayAmount = data.getRemainPayAmt(); // 后台返回剩余待支付( 元 )
        mTvPrice.setText(remainPayAmount);
        // The total shows actualPayAmount, while the price beside the confirm button shows the
        // remaining amount. Both currency labels are set to the fixed text 元.
        String actualPayAmount = data.getActualPayAmount();
        mTvTotalCost.setText(actualPayAmount);
        mTvCurrency.setText("元");
        mTvPayUnit.setText("元");
    }

    @OnClick({R.id.tv_pay_way, R.id.rl_confirm_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm_pay:  // 确认支付
                // This is false when balance alone cannot cover the amount. The confirm button
                // stays enabled in that case, so the click leads to recharge instead of payment.
                if (!canConfirmPay) {
                    new Navigator(context).openOnLineRecharge();
                    return;
                }
                if (firstSelectedIndex == -1 && secondSelectedIndex == -1) {
                    ToastUtil.showToast(this, getString(R.string.please_select_pay_way));
                    return;
                }
                // The indexes come from the adapter built in showPayWayList, so with a null list
                // no selection can be resolved yet.
                if (payWayList == null) {
                    return;
                }
                if (secondSelectedIndex == -1) {
                    // With one pay way chosen, the presenter decides how to pay it for the
                    // remaining amount.
                    presenter.selectPayWay(payWayList.get(firstSelectedIndex), remainPayAmount);
                } else {
                    PayCostPayWayListBean.DetailBean detailBean = payWayList.get(firstSelectedIndex);
                    PayCostPayWayListBean.DetailBean detailBean1d = payWayList.get(secondSelectedIndex);
                    if (detailBean == null || detailBean1d == null || detailBean.getChannelId() == null || detailBean1d.getChannelId() == null) {
                        Toast.makeText(context, R.string.no_select_pay, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With two selections, the first is sent to payWithSignedChannel unless it is
                    // the balance channel, in which case the second is used. For example, first =
                    // balance and second = a card channel pays with the card; if neither is
                    // balance, the first is used.
                    if (detailBean.getIntegerChannelId() != PayChannelId.BALANCE.getChannelId()) {
                        presenter.payWithSignedChannel(remainPayAmount, detailBean);
                    } else {
                        presenter.payWithSignedChannel(remainPayAmount, detailBean1d);
                    }
                }

                break;

            case R.id.tv_pay_way:  // 支付对话
                payWayDialog.show();

                break;
            default:
                break;

        }
    }

    @Override
    public void showPayWayList(List<PayCostPayWayListBean.DetailBean> list, String type) {

        // Stored so the confirm click and the selection listener can map adapter indexes back to
        // pay-way details.
        this.payWayList = list;
        mRvPayWayList.setHasFixedSize(true);
        mRvPayWayList.setLayoutManager(new LinearLayoutManager(this));
        final PayCostPayWayAdapter adapter = new PayCostPayWayAdapter(list, this, orderType, payScene, orderId, remainPayAmount);
        mRvPayWayList.setAdapter(adapter);
        adapter.setOnSelectedListener(new OnPayWaySelectedListener() {
            @Override
            public void onPayWaySelected(int first, int second, boolean amountEnough) {
                firstSelectedIndex = first;
                secondSelectedIndex = second;
                // The confirm button's enabled state follows the selection: it is disabled with
                // nothing chosen and enabled otherwise, even when the balance is short.
                if (firstSelectedIndex == -1 && secondSelectedIndex == -1) {
                    //所有都取消了选择
                    mRlConfirmPay.setEnabled(false);
                    return;
                }

                //部分选择
                if (firstSelectedIndex != -1 && secondSelectedIndex == -1) {
                    // Here the first index is the only selection, so its channel decides whether
                    // the page must offer recharge.
                    int channelId = payWayList.get(firstSelectedIndex).getIntegerChannelId();
                    if (PayChannelId.BALANCE.getChannelId() == channelId && !amountEnough) {
                        canConfirmPay = false;
                        mRlConfirmPay.setEnabled(true);
                    } else {
                        canConfirmPay = true;
                        mTvPrice.setText(remainPayAmount);
                        mTvPayUnit.setVisibility(View.VISIBLE);
                        mTvConfirmPay.setVisibility(View.VISIBLE);
                        mRlConfirmPay.setEnabled(true);
                    }
                } else {  //全选择
                    canConfirmPay = true;
                    mTvPrice.setText(remainPayAmount);
                    mTvPayUnit.setVisibility(View.VISIBLE);
                    mTvConfirmPay.setVisibility(View.VISIBLE);
                    mRlConfirmPay.setEnabled(true);
                }

            }
        });
        // Preselects the first entry whose lastUsed is the string "1" and remembers its name;
        // later entries with the same flag are ignored.
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getLastUsed())) {
                selectedPayName = list.get(i).getPayName();
                adapter.selectPosition(i);
                break;
            }
        }
    }

    @Override
    public String getPageName() {
        return "支付列表页";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; request code 101 reloads the enabled pay types.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 101) {
            presenter.loadEnabledPayTypes();
        }
    }

    @Subscribe
    public void handleMessage(Message msg) {
        // A message whose what is 44 carries a boolean under "success", which is forwarded to the
        // presenter; any other message is ignored.
        switch (msg.what) {
            case 44:
                Bundle bundle = msg.getData();
                presenter.onPayConfirmed(bundle.getBoolean("success"));
                break;

            default:
                break;

        }
    }

    @Override
    public void onNetStateChanged(NetState ns) {
    }

    @Override
    public void onRightClick() {

    }
}
