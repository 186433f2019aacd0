/*
 * Attaches the pager and indicator views found in the inflated layout to GuideActivity's fields,
 * and detaches them again on unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.zhouwei.indicatorview.CircleIndicatorView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, so a layout change
    // fails here rather than later.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide_pager, "field 'mViewPager'", ViewPager.class);
    target.mCirclePageIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mCirclePageIndicator'", CircleIndicatorView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mCirclePageIndicator = null;
  }
}
