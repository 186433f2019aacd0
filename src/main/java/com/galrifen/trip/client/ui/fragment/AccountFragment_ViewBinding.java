/*
 * Binding for AccountFragment: the constructor finds the required FrameLayout by id in the
 * inflated view and stores it in mContainerView, and unbind clears that field.
 */
package com.galrifen.trip.client.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment fragment;

  public AccountFragment_ViewBinding(AccountFragment fragment, View source) {
    this.fragment = fragment;

    // Butter Knife throws if the layout lacks this id or the view is not a FrameLayout.
    fragment.mContainerView = Utils.findRequiredViewAsType(source, R.id.fragment_deal_container, "field 'mContainerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AccountFragment fragment = this.fragment;
    // A second unbind throws, because the fragment reference is nulled on the first.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mContainerView = null;
  }
}
