/*
 * Assigns the activity's title bar and web container by view ID, failing with the field name if a
 * view is missing or of another type, and nulls both fields on unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.GoTitleBar;

public class BrowserCalcSpaceActivity_ViewBinding implements Unbinder {
  private BrowserCalcSpaceActivity target;

  public BrowserCalcSpaceActivity_ViewBinding(BrowserCalcSpaceActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.browser_title, "field 'mTitleBar'", GoTitleBar.class);
    target.mContainerView = Utils.findRequiredViewAsType(source, R.id.browser_container, "field 'mContainerView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrowserCalcSpaceActivity target = this.target;
    // Only one unbind is allowed, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContainerView = null;
  }
}
