/*
 * Assigns three views of a WalletActivity from its layout on construction and releases them in
 * unbind, following the ButterKnife Unbinder contract.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

/**
 * Binds the wallet screen's title bar, balance and invoice link. unbind clears them.
 */
public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type,
    // so a layout without these ids fails at construction.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mr_titlebar, "field 'titleBar'", DTitleBar.class);
    target.moneyView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyView'", TextView.class);
    target.fapiaoView = Utils.findRequiredViewAsType(source, R.id.tv_fapiao, "field 'fapiaoView'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // Because the target reference is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.moneyView = null;
    target.fapiaoView = null;
  }
}
