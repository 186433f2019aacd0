/*
 * Sets and clears SelectSexDialog's two option fields by view id. Lookups throw on a missing view
 * or a wrong type, and unbind throws IllegalStateException if called a second time.
 */
package com.galrifen.trip.client.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class SelectSexDialog_ViewBinding implements Unbinder {
  private SelectSexDialog target;

  public SelectSexDialog_ViewBinding(SelectSexDialog target, View source) {
    this.target = target;

    target.mTvSexMale = Utils.findRequiredViewAsType(source, R.id.tv_sex_male, "field 'mTvSexMale'", TextView.class);
    target.mTvSexFemale = Utils.findRequiredViewAsType(source, R.id.tv_sex_female, "field 'mTvSexFemale'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectSexDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSexMale = null;
    target.mTvSexFemale = null;
  }
}
