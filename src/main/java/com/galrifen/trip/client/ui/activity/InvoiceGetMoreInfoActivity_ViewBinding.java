/*
 * Binds the ten views of InvoiceGetMoreInfoActivity into its fields and clears them again. The
 * constructor looks up each required view in source by id and type: the title bar, four TextView
 * labels, five EditText inputs and the submit TextView. Utils throws if a view is missing or has
 * the wrong type. unbind nulls the stored target and then every field, and calling it a second
 * time throws.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceGetMoreInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private InvoiceGetMoreInfoActivity target;

  public InvoiceGetMoreInfoActivity_ViewBinding(InvoiceGetMoreInfoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_title, "field 'titleBar'", DTitleBar.class);
    // The labels are bound as TextView and the inputs as EditText. If the layout changes either
    // kind of widget, the matching class here and the field type in the activity must change too.
    target.addressMountView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_address_mount, "field 'addressMountView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_address, "field 'addressView'", EditText.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_phone, "field 'phoneView'", EditText.class);
    target.bankMountView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_bank_mount, "field 'bankMountView'", TextView.class);
    target.bankView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_bank, "field 'bankView'", EditText.class);
    target.bankNumberView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_bank_number, "field 'bankNumberView'", EditText.class);
    target.remarkMountView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_remark_mount, "field 'remarkMountView'", TextView.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_remark, "field 'remarkView'", EditText.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.invoice_get_more_submit, "field 'submitView'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceGetMoreInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise write to an activity that has already
    // been released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.addressMountView = null;
    target.addressView = null;
    target.phoneView = null;
    target.bankMountView = null;
    target.bankView = null;
    target.bankNumberView = null;
    target.remarkMountView = null;
    target.remarkView = null;
    target.submitView = null;
  }
}
