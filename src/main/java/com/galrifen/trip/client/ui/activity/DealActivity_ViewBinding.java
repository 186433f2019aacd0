/*
 * Connects DealActivity's title bar, its four tab containers and its four tab icons to their ids
 * under a given root, and detaches all nine in unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class DealActivity_ViewBinding implements Unbinder {
  private DealActivity target;

  /**
   * Each lookup throws if its id is missing from source or names a view of another type, so the
   * layout must contain all nine ids. The quoted string names the field in that error. The
   * activity's fields are assigned directly from here, so none of them can be private.
   */
  public DealActivity_ViewBinding(DealActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.deal_title, "field 'titleBar'", DTitleBar.class);
    target.mWalletContainer = Utils.findRequiredViewAsType(source, R.id.deal_wallet_container, "field 'mWalletContainer'", LinearLayout.class);
    target.mAccountContainer = Utils.findRequiredViewAsType(source, R.id.deal_account_container, "field 'mAccountContainer'", LinearLayout.class);
    target.mAssetContainer = Utils.findRequiredViewAsType(source, R.id.deal_asset_container, "field 'mAssetContainer'", LinearLayout.class);
    target.mDealContainer = Utils.findRequiredViewAsType(source, R.id.deal_deal_container, "field 'mDealContainer'", LinearLayout.class);
    target.mWalletImg = Utils.findRequiredViewAsType(source, R.id.deal_wallet_img, "field 'mWalletImg'", ImageView.class);
    target.mAccountImg = Utils.findRequiredViewAsType(source, R.id.deal_account_img, "field 'mAccountImg'", ImageView.class);
    target.mAssetImg = Utils.findRequiredViewAsType(source, R.id.deal_asset_img, "field 'mAssetImg'", ImageView.class);
    target.mDealImg = Utils.findRequiredViewAsType(source, R.id.deal_deal_img, "field 'mDealImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Taking target into a local and clearing the field first means a second unbind finds null and
    // throws IllegalStateException. Every view field is then set to null, so the activity no
    // longer holds these views.
    DealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mWalletContainer = null;
    target.mAccountContainer = null;
    target.mAssetContainer = null;
    target.mDealContainer = null;
    target.mWalletImg = null;
    target.mAccountImg = null;
    target.mAssetImg = null;
    target.mDealImg = null;
  }
}
