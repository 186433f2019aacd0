/*
 * Connects GoActivity's nine annotated fields to views in the given root, including the AMap
 * MapView, tab layout and custom widgets. unbind clears each field and may run only once.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.go.impl.TopViewController;
import com.galrifen.trip.client.ui.widgets.CalcForceView;
import com.galrifen.trip.client.ui.widgets.CustomNavigationView;
import com.galrifen.trip.client.ui.widgets.GoTitleBar;
import com.galrifen.trip.client.ui.widgets.LoadErrView;

/**
 * Binds GoActivity's drawer, map, navigation, banner, top controller, title bar, error view,
 * tabs and compute-power button. Every lookup is required and throws if the view is missing or has the wrong type.
 */
public class GoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private GoActivity target;

  public GoActivity_ViewBinding(GoActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.customNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'customNavigationView'", CustomNavigationView.class);
    target.mTvBanner = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'mTvBanner'", TextView.class);
    // The top manager field is typed as TopViewController, so the view at this id must be that
    // class.
    target.mTopManagerView = Utils.findRequiredViewAsType(source, R.id.top_manager_view, "field 'mTopManagerView'", TopViewController.class);
    target.goTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'goTitleBar'", GoTitleBar.class);
    target.mLoaderErrView = Utils.findRequiredViewAsType(source, R.id.load_err, "field 'mLoaderErrView'", LoadErrView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.calcForceView = Utils.findRequiredViewAsType(source, R.id.calc_force, "field 'calcForceView'", CalcForceView.class);
  }

  @Override
  public void unbind() {
    GoActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared; no listeners were installed, so none need detaching.
    target.mDrawerLayout = null;
    target.mMapView = null;
    target.customNavigationView = null;
    target.mTvBanner = null;
    target.mTopManagerView = null;
    target.goTitleBar = null;
    target.mLoaderErrView = null;
    target.tabLayout = null;
    target.calcForceView = null;
  }
}
