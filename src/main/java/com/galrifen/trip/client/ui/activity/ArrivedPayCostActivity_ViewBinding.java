/*
 * Binds an ArrivedPayCostActivity to its layout. The constructor looks up each view the activity
 * needs by id in the source view and stores it in the matching field. It hooks the confirm-pay
 * layout and the pay-way text to onViewClicked through debouncing click listeners. Each lookup is
 * required, so a layout missing any of these ids fails here with the quoted field name in the
 * message. unbind clears every field and both listeners, and can run only once.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class ArrivedPayCostActivity_ViewBinding implements Unbinder {
  private ArrivedPayCostActivity target;

  /**
   * Both clickable views are held here as well as in the activity's fields, because unbind nulls
   * the fields before it removes the listeners.
   */
  private View viewConfirmPay;

  private View viewPayWay;

  public ArrivedPayCostActivity_ViewBinding(final ArrivedPayCostActivity target, View source) {
    this.target = target;

    View view;
    target.mRvPayWayList = Utils.findRequiredViewAsType(source, R.id.rv_pay_way_list, "field 'mRvPayWayList'", RecyclerView.class);
    target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_unit5, "field 'mTvCurrency'", TextView.class);
    target.mTv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'mTv5'", TextView.class);
    target.mTvTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'mTvTotalCost'", TextView.class);
    // The confirm layout and the pay-way text share onViewClicked, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.rl_confirm_pay, "field 'mRlConfirmPay' and method 'onViewClicked'");
    target.mRlConfirmPay = Utils.castView(view, R.id.rl_confirm_pay, "field 'mRlConfirmPay'", RelativeLayout.class);
    viewConfirmPay = view;
    // The debouncing listener drops clicks that arrive too soon after one already handled, which
    // limits repeated confirm taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvConfirmPay = Utils.findRequiredViewAsType(source, R.id.confirm_pay, "field 'mTvConfirmPay'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPayUnit = Utils.findRequiredViewAsType(source, R.id.tv_pay_unit, "field 'mTvPayUnit'", TextView.class);
    target.mRvCostList = Utils.findRequiredViewAsType(source, R.id.rv_cost_list, "field 'mRvCostList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_way, "field 'mTvPayWay' and method 'onViewClicked'");
    target.mTvPayWay = Utils.castView(view, R.id.tv_pay_way, "field 'mTvPayWay'", TextView.class);
    viewPayWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ArrivedPayCostActivity target = this.target;
    // target is cleared first, so calling unbind again throws instead of clearing the page twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPayWayList = null;
    target.mTvCurrency = null;
    target.mTv5 = null;
    target.mTvTotalCost = null;
    target.mRlConfirmPay = null;
    target.mTvConfirmPay = null;
    target.mTvPrice = null;
    target.mTvPayUnit = null;
    target.mRvCostList = null;
    target.titleBar = null;
    target.mTvPayWay = null;

    viewConfirmPay.setOnClickListener(null);
    viewConfirmPay = null;
    viewPayWay.setOnClickListener(null);
    viewPayWay = null;
  }
}
