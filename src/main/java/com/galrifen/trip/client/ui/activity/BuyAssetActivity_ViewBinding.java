/*
 * Binds BuyAssetActivity's annotated fields to views in the inflated layout and wires the commit
 * button to onViewClicked, using Butter Knife's lookup helpers. The constructor finds and
 * type-checks each view by id and assigns it straight into the activity's fields; unbind reverses
 * this by clearing every field and the click listener. The two are paired: bindings exist from
 * construction until the first unbind, and a second unbind throws.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class BuyAssetActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private BuyAssetActivity target;

  /**
   * Commit button kept separately so unbind can still detach its click listener after the field
   * has been cleared.
   */
  private View viewBuyAssetCommit;

  public BuyAssetActivity_ViewBinding(final BuyAssetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type, so the layout must contain every one of these ids.
    target.mExplane = Utils.findRequiredViewAsType(source, R.id.explane, "field 'mExplane'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.buy_asset_type, "field 'mTvUnit'", TextView.class);
    target.mTvBuySellCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_sell_count, "field 'mTvBuySellCount'", TextView.class);
    target.mTvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.buy_asset_price, "field 'mTvCurrentPrice'", TextView.class);
    target.mTvCurrentUnit = Utils.findRequiredViewAsType(source, R.id.tv_current_unit, "field 'mTvCurrentUnit'", TextView.class);
    target.mTvTrueCurrency = Utils.findRequiredViewAsType(source, R.id.tv_true_currency, "field 'mTvTrueCurrency'", TextView.class);
    target.mTvTrueCurrencyUnit = Utils.findRequiredViewAsType(source, R.id.tv_true_currency_unit, "field 'mTvTrueCurrencyUnit'", TextView.class);
    target.mTvUsableAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_usable_amount_unit, "field 'mTvUsableAmountUnit'", TextView.class);
    target.mTvUsableLimit = Utils.findRequiredViewAsType(source, R.id.buy_asset_usable, "field 'mTvUsableLimit'", TextView.class);
    target.mTvUsableTrueCurrency = Utils.findRequiredViewAsType(source, R.id.tv_usable_true_currency, "field 'mTvUsableTrueCurrency'", TextView.class);
    target.mEtBuyAssetCount = Utils.findRequiredViewAsType(source, R.id.buy_asset_count, "field 'mEtBuyAssetCount'", EditText.class);
    target.mTvBuyUnit = Utils.findRequiredViewAsType(source, R.id.tv_buy_unit, "field 'mTvBuyUnit'", TextView.class);
    target.mTvBuyAssetDealPrice = Utils.findRequiredViewAsType(source, R.id.buy_asset_deal_price, "field 'mTvBuyAssetDealPrice'", TextView.class);
    target.mTvBuyAssetDealCurrency = Utils.findRequiredViewAsType(source, R.id.tv_buy_asset_deal_currency, "field 'mTvBuyAssetDealCurrency'", TextView.class);
    // One lookup serves both the field and the click handler, so its error description names both.
    view = Utils.findRequiredView(source, R.id.buy_asset_commit, "field 'mTvBuyAssetCommit' and method 'onViewClicked'");
    target.mTvBuyAssetCommit = Utils.castView(view, R.id.buy_asset_commit, "field 'mTvBuyAssetCommit'", TextView.class);
    viewBuyAssetCommit = view;
    // The debouncing listener ignores a click that arrives right after another, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.buy_asset_title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mTvBuyWrong = Utils.findRequiredViewAsType(source, R.id.buy_asset_wrong, "field 'mTvBuyWrong'", TextView.class);
    target.mTvStateTitle = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvStateTitle'", TextView.class);
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.buy_asset_fee, "field 'mTvFee'", TextView.class);
    target.mTvFeeCurrency = Utils.findRequiredViewAsType(source, R.id.tv_buy_asset_fee_currency, "field 'mTvFeeCurrency'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyAssetActivity target = this.target;
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExplane = null;
    target.mTvUnit = null;
    target.mTvBuySellCount = null;
    target.mTvCurrentPrice = null;
    target.mTvCurrentUnit = null;
    target.mTvTrueCurrency = null;
    target.mTvTrueCurrencyUnit = null;
    target.mTvUsableAmountUnit = null;
    target.mTvUsableLimit = null;
    target.mTvUsableTrueCurrency = null;
    target.mEtBuyAssetCount = null;
    target.mTvBuyUnit = null;
    target.mTvBuyAssetDealPrice = null;
    target.mTvBuyAssetDealCurrency = null;
    target.mTvBuyAssetCommit = null;
    target.mTitleBar = null;
    target.mTvBuyWrong = null;
    target.mTvStateTitle = null;
    target.mTvFee = null;
    target.mTvFeeCurrency = null;

    // Removing the listener drops the button's reference to the activity.
    viewBuyAssetCommit.setOnClickListener(null);
    viewBuyAssetCommit = null;
  }
}
