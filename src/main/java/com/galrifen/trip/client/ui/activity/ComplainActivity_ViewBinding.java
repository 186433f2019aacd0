/*
 * Connects ComplainActivity's text field and submit view to their ids under a given root and
 * detaches them in unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  /**
   * Each lookup throws if its id is missing or names a view of another type.
   */
  public ComplainActivity_ViewBinding(ComplainActivity target, View source) {
    this.target = target;

    target.mEtComplain = Utils.findRequiredViewAsType(source, R.id.et_complain, "field 'mEtComplain'", EditText.class);
    target.mTvAnonymitySubmit = Utils.findRequiredViewAsType(source, R.id.tv_anonymity_submit, "field 'mTvAnonymitySubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplainActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtComplain = null;
    target.mTvAnonymitySubmit = null;
  }
}
