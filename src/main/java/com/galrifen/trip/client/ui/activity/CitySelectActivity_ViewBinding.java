/*
 * Connects CitySelectActivity's title bar, list and loading view to the views with their ids under
 * a given root, and detaches them in unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class CitySelectActivity_ViewBinding implements Unbinder {
  private CitySelectActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or names a view of another type,
   * so the layout must contain all three. The fields are written from this class, which is why
   * none of them is private.
   */
  public CitySelectActivity_ViewBinding(CitySelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.city_select_title, "field 'mTitleBar'", DTitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.city_select_list, "field 'mListView'", XRecyclerView.class);
    target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.city_select_loading, "field 'mCommonLoadingView'", CommonLoadingView.class);
  }

  @Override
  public void unbind() {
    CitySelectActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
    target.mCommonLoadingView = null;
  }
}
