/*
 * Connects GetAssetActivity's eleven annotated fields to views in the given root, with a type
 * check on each lookup. unbind nulls the same fields and may run only once. No click listeners are
 * installed here, because the activity sets its own in initView.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class GetAssetActivity_ViewBinding implements Unbinder {
  private GetAssetActivity target;

  /**
   * Assumes source contains every listed id with the matching view type.
   */
  public GetAssetActivity_ViewBinding(GetAssetActivity target, View source) {
    this.target = target;

    // The required lookup throws when the id is absent or the view has a different class.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.get_asset_title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.get_asset_commit, "field 'mNext'", TextView.class);
    target.mAssetType = Utils.findRequiredViewAsType(source, R.id.get_asset_type, "field 'mAssetType'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.get_asset_price, "field 'mPrice'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.get_asset_address, "field 'mAddress'", EditText.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.get_asset_count, "field 'mCount'", EditText.class);
    target.mCalculate1 = Utils.findRequiredViewAsType(source, R.id.get_asset_calculate_price_1, "field 'mCalculate1'", TextView.class);
    target.mWrong = Utils.findRequiredViewAsType(source, R.id.get_asset_wrong, "field 'mWrong'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.get_asset_total_price, "field 'mTotalPrice'", TextView.class);
    target.mTotalAllPrice = Utils.findRequiredViewAsType(source, R.id.get_asset_total_price_all, "field 'mTotalAllPrice'", TextView.class);
    target.mFee = Utils.findRequiredViewAsType(source, R.id.get_asset_fee, "field 'mFee'", TextView.class);
  }

  @Override
  public void unbind() {
    GetAssetActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNext = null;
    target.mAssetType = null;
    target.mPrice = null;
    target.mAddress = null;
    target.mCount = null;
    target.mCalculate1 = null;
    target.mWrong = null;
    target.mTotalPrice = null;
    target.mTotalAllPrice = null;
    target.mFee = null;
  }
}
