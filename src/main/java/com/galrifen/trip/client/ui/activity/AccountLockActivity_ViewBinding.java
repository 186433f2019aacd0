/*
 * Connects an AccountLockActivity to its layout. The constructor finds the safe-authentication
 * text view and the title bar by id in the source view and stores them in the activity's fields.
 * It also sends clicks on the text view to onViewClicked through a debouncing listener. unbind
 * reverses this by clearing the fields and the listener.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class AccountLockActivity_ViewBinding implements Unbinder {
  private AccountLockActivity target;

  private View viewSafeAuthentication;

  public AccountLockActivity_ViewBinding(final AccountLockActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_safe_authentication, "field 'mTvSafeAuthentication' and method 'onViewClicked'");
    target.mTvSafeAuthentication = Utils.castView(view, R.id.tv_safe_authentication, "field 'mTvSafeAuthentication'", TextView.class);
    // Kept here so unbind can still remove the click listener from the same view after it has
    // nulled the activity's field.
    viewSafeAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.asset_psw_title, "field 'titleBar'", DTitleBar.class);
  }

  @Override
  public void unbind() {
    AccountLockActivity target = this.target;
    // Because target is cleared before the rest, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSafeAuthentication = null;
    target.titleBar = null;

    viewSafeAuthentication.setOnClickListener(null);
    viewSafeAuthentication = null;
  }
}
