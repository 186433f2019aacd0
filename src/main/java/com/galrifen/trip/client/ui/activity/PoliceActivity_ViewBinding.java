/*
 * Assigns PoliceActivity's GPS text, title bar and call text from the root view by id, and fails
 * if any is missing or of another type. unbind nulls the three fields and drops the activity.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class PoliceActivity_ViewBinding implements Unbinder {
  private PoliceActivity target;

  public PoliceActivity_ViewBinding(PoliceActivity target, View source) {
    this.target = target;

    target.policeGpsView = Utils.findRequiredViewAsType(source, R.id.police_gps, "field 'policeGpsView'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.police_title, "field 'mTitleBar'", DTitleBar.class);
    target.callView = Utils.findRequiredViewAsType(source, R.id.police_call, "field 'callView'", TextView.class);
  }

  @Override public void unbind() {
    PoliceActivity target = this.target;
    // Throws when unbind runs again after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.policeGpsView = null;
    target.mTitleBar = null;
    target.callView = null;
  }
}
