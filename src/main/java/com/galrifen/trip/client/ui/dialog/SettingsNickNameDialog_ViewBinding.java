/*
 * ButterKnife binding that assigns the nickname field and the save view of SettingsNickNameDialog
 * from the given root, failing if either is missing or of the wrong type. unbind clears both, and
 * BaseDialogFragment calls it from onDestroy.
 */
package com.galrifen.trip.client.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class SettingsNickNameDialog_ViewBinding implements Unbinder {
  private SettingsNickNameDialog target;

  public SettingsNickNameDialog_ViewBinding(SettingsNickNameDialog target, View source) {
    this.target = target;

    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsNickNameDialog target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNickname = null;
    target.mTvSave = null;
  }
}
