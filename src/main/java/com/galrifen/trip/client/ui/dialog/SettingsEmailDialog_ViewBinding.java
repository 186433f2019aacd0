/*
 * ButterKnife binding for SettingsEmailDialog. The constructor looks up the email field, the save
 * view and the tip view in the given root and assigns them to the target's fields, failing if any
 * is missing or of the wrong type. unbind nulls those fields and the target reference.
 */
package com.galrifen.trip.client.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class SettingsEmailDialog_ViewBinding implements Unbinder {
  private SettingsEmailDialog target;

  public SettingsEmailDialog_ViewBinding(SettingsEmailDialog target, View source) {
    this.target = target;

    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsEmailDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mTvSave = null;
    target.mTvTip = null;
  }
}
