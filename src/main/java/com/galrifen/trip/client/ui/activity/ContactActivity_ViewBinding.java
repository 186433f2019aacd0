/*
 * Connects ContactActivity's title bar, two input fields and submit view to their ids under a
 * given root, and detaches them in unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * Each lookup throws if its id is missing from source or names a view of another type. The
   * string argument is the field name used in that error.
   */
  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.contact_title, "field 'mTitleBar'", DTitleBar.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'nameView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'phoneView'", EditText.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.contact_submit, "field 'submitView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw IllegalStateException instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.nameView = null;
    target.phoneView = null;
    target.submitView = null;
  }
}
