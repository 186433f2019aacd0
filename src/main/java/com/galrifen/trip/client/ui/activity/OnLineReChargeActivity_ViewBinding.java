/*
 * Connects OnLineReChargeActivity's two lists, title bar, recharge button and balance texts to its
 * fields, and routes recharge button clicks to onViewClicked. The constructor looks each view up
 * by id as a required view of the given type. unbind nulls every field, detaches the click
 * listener and clears the target, so a second unbind throws IllegalStateException.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class OnLineReChargeActivity_ViewBinding implements Unbinder {
	private OnLineReChargeActivity target;

	private View rechargeButton;

	public OnLineReChargeActivity_ViewBinding(final OnLineReChargeActivity target, View source) {
		this.target = target;

		target.mRvRechargeList = Utils.findRequiredViewAsType(source, R.id.rv_online_recharge, "field 'mRvRechargeList'", RecyclerView.class);
		target.mRvPayWayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_way_list, "field 'mRvPayWayList'", RecyclerView.class);
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'mTvRecharge' and method 'onViewClicked'");
		target.mTvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'mTvRecharge'", TextView.class);
		// The button is kept so that unbind can remove its click listener later.
		rechargeButton = view;
		// The debouncing listener drops clicks that follow a handled click too closely before
		// passing the view on to onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		target.mTvBalanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_balance_amount, "field 'mTvBalanceAmount'", TextView.class);
		target.mTvBalanceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_balance_currency, "field 'mTvBalanceCurrency'", TextView.class);
	}

	@Override
	public void unbind() {
		OnLineReChargeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRvRechargeList = null;
		target.mRvPayWayList = null;
		target.mTitleBar = null;
		target.mTvRecharge = null;
		target.mTvBalanceAmount = null;
		target.mTvBalanceCurrency = null;

		rechargeButton.setOnClickListener(null);
		rechargeButton = null;
	}
}
