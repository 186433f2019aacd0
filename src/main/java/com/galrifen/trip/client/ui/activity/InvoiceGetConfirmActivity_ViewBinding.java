/*
 * Binds the seven views of InvoiceGetConfirmActivity (the title bar, five text views and the
 * submit button) into its fields, then clears them. The constructor looks up each view in source
 * by id and expected type, and Utils throws if a view is missing or has another type. unbind nulls
 * every field and the stored target, so each binding can be cleared only once.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceGetConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private InvoiceGetConfirmActivity target;

  public InvoiceGetConfirmActivity_ViewBinding(InvoiceGetConfirmActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_title, "field 'titleBar'", DTitleBar.class);
    target.mountView = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_mount, "field 'mountView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_content, "field 'contentView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_name, "field 'nameView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_number, "field 'numberView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_email, "field 'emailView'", TextView.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.invoice_get_confirm_submit, "field 'submitView'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceGetConfirmActivity target = this.target;
    // A second unbind on the same binding ends here with an exception instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.mountView = null;
    target.contentView = null;
    target.nameView = null;
    target.numberView = null;
    target.emailView = null;
    target.submitView = null;
  }
}
