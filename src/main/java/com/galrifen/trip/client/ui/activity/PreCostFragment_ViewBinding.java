/*
 * Looks up six views of PreCostFragment in the root view by id and assigns them, and fails when a
 * view is absent or of another type. unbind clears all six fields and the stored fragment.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.widgets.CancelableOrderButton;

public class PreCostFragment_ViewBinding implements Unbinder {
  private PreCostFragment target;

  public PreCostFragment_ViewBinding(PreCostFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
    target.mTvPreTime = Utils.findRequiredViewAsType(source, R.id.tv_pre_time, "field 'mTvPreTime'", TextView.class);
    // mLine1 is a plain View, so it is looked up without a type check.
    target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mTvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", CancelableOrderButton.class);
  }

  @Override public void unbind() {
    PreCostFragment target = this.target;
    // A second unbind throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mTvPreTime = null;
    target.mLine1 = null;
    target.mTvCost = null;
    target.mTvUnit = null;
    target.mCb = null;
  }
}
