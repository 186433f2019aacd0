/*
 * Binds CarCostDetailsActivity's seven annotated view fields by id from the inflated layout and
 * clears them again on unbind. Each lookup fails with the quoted field description if a view is
 * missing or has another type. unbind may run once; a second call throws because the target has
 * already been cleared.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class CarCostDetailsActivity_ViewBinding implements Unbinder {
  private CarCostDetailsActivity target;

  public CarCostDetailsActivity_ViewBinding(CarCostDetailsActivity target, View source) {
    this.target = target;

    target.mRvCostList = Utils.findRequiredViewAsType(source, R.id.rv_cost_list, "field 'mRvCostList'", RecyclerView.class);
    target.mTvTotalCost = Utils.findRequiredViewAsType(source, R.id.tv_total_cost, "field 'mTvTotalCost'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'mTvPayWay'", TextView.class);
    target.mIvPayWay = Utils.findRequiredViewAsType(source, R.id.iv_pay_way, "field 'mIvPayWay'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
    target.mTv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'mTv5'", TextView.class);
  }

  @Override
  public void unbind() {
    CarCostDetailsActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCostList = null;
    target.mTvTotalCost = null;
    target.mTvUnit = null;
    target.mTvPayWay = null;
    target.mIvPayWay = null;
    target.titleBar = null;
    target.mTv5 = null;
  }
}
