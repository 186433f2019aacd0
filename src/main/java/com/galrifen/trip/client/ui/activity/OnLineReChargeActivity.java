/*
 * Lets the passenger top up their account balance. initView attaches a RechargePresenter and asks
 * it for the account, the amount options and the pay ways, which come back through showAccount,
 * showAmounts and showPayWays. The choices made in the two lists are kept in fields and sent by
 * the recharge button. The presenter drives the loading and wait dialogs, and a bus Message with
 * what 44 whose extData matches RechargePresenter.TAG hands the pay result back to it.
 * onRechargeSuccess returns RESULT_OK to the caller and closes the screen.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.RechargeAmountPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayWayListBean;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.RechargePresenter;
import com.galrifen.trip.client.presenter.view.RechargeView;
import com.galrifen.trip.client.ui.adapter.OnAmountClickListener;
import com.galrifen.trip.client.ui.adapter.OnCheckChangedListener;
import com.galrifen.trip.client.ui.adapter.RechargeAmountAdapter;
import com.galrifen.trip.client.ui.adapter.RechargePayWayAdapter;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.RechargeSuccessDialog;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;
import com.squareup.otto.Subscribe;

import java.util.List;

public class OnLineReChargeActivity extends BaseActivity implements RechargeView {
	public final static String TAG = "OnLineReChargeActivity";

	@BindView(R.id.rv_online_recharge)
	RecyclerView            mRvRechargeList;
	@BindView(R.id.rv_pay_way_list)
	RecyclerView            mRvPayWayList;
	@BindView(R.id.title_bar)
	CommonTitleBar          mTitleBar;
	@BindView(R.id.tv_recharge)
	TextView                mTvRecharge;
	@BindView(R.id.tv_balance_amount)
	TextView mTvBalanceAmount;
	@BindView(R.id.tv_balance_currency)
	TextView mTvBalanceCurrency;

	/**
	 * Position of the chosen pay way; if nothing was chosen, the recharge button submits index 0
	 * together with the empty amount and pay-way strings below.
	 */
	private int selectedIndex;
	private String          selectedAmount = "";
	private String          selectedPayWay = "";
	private RechargePresenter presenter;
	private RechargeAmountAdapter amountAdapter;
	private LoadingDialog              loadingDialog;
	private RechargeSuccessDialog          waitDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_online_recharge;
	}

	@Override
	public void initStatusBar() {
		com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
	}

	@Override
	public void initView() {

		presenter = new RechargePresenter();
		loadingDialog = new LoadingDialog(this);
		presenter.setContext(new Navigator(this));
		// Attached before the three loads so that their results can be delivered back to this
		// view.
		presenter.attachView(this);

		presenter.loadAccount();
		presenter.queryRecharge();
		presenter.loadPayWays();

		mTitleBar.setOnBackClickListener(new CommonTitleBar.BackClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	public void showLoading() {
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		if (null != loadingDialog){
			loadingDialog.dismiss();
		}
	}

	@OnClick({R.id.tv_recharge})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_recharge:
				presenter.submitRecharge(selectedAmount,selectedPayWay,selectedIndex);
				break;
		}
	}

	@Override
	public void onNetStateChanged(NetState state) {

	}

	@Override
	public void showAccount(BaseBean<PassengerAccountBean> data) {
		mTvBalanceAmount.setText(data.getData().getAccountAmount());
		mTvBalanceCurrency.setText(data.getData().getCurrency());
	}

	@Override
	public void showWaitDialog() {
		// Created on first use and reused for later waits.
		if (null == waitDialog){
			waitDialog = new RechargeSuccessDialog(this);
		}
		waitDialog.show();
	}

	@Override
	public void hideWaitDialog() {
		if (null != waitDialog){
			waitDialog.dismiss();
		}
	}

	@Override
	public void onRechargeSuccess() {
		Intent intent = new Intent();
		// The caller can read the extra recharge, set to success, from the result intent.
		intent.putExtra("recharge","success");
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void showAmounts(final List<RechargeAmountPayWayListBean> amounts) {
		// Amount options are laid out two per row; each call builds a fresh adapter over the new
		// list.
		mRvRechargeList.setLayoutManager(new GridLayoutManager(this, 2));
		amountAdapter = new RechargeAmountAdapter(amounts);
		mRvRechargeList.setAdapter(amountAdapter);
		amountAdapter.setOnItemClickListener(new OnAmountClickListener() {
			@Override
			public void onAmountClick(View view, int position) {
				amountAdapter.setSelectedPosition(position);
				selectedAmount = amounts.get(position).getDetail().get(position).getAmount();
			}
		});
	}

	@Override
	public void showPayWays(final List<RechargePayWayListBean.DetailBean> payWays) {
		mRvPayWayList.setHasFixedSize(true);
		mRvPayWayList.setLayoutManager(new LinearLayoutManager(this));
		final RechargePayWayAdapter payWayAdapter = new RechargePayWayAdapter(payWays, this);
		mRvPayWayList.setAdapter(payWayAdapter);
		payWayAdapter.setClickListener(new OnCheckChangedListener() {
			@Override
			public void onCheckChanged(int position, boolean checked) {
				// The adapter marks the checked row, and both the pay way's name and its position
				// are stored for submitRecharge.
				payWayAdapter.setSelectedPosition(position);
				selectedPayWay = payWays.get(position).getPayName();
				selectedIndex = position;
			}
		});
	}

	@Override
	public String getPageName() {
		return "在线充值";
	}

	/**
	 * AppBus 44 is WeChat's answer to a payment; only those of this screen's recharges count.
	 */
	@Subscribe
	public void handleMessage(Message msg) {
		// The bundle's success flag is forwarded unchanged; any other bus message is ignored.
		if (msg.what == 44 && RechargePresenter.TAG.equals(msg.getData().getString("extData"))) {
			presenter.onPayConfirmed(msg.getData().getBoolean("success"));
		}
	}
}
