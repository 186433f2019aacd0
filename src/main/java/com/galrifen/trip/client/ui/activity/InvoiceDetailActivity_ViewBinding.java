/*
 * Binds InvoiceDetailActivity's view fields to the views of its layout and later releases them, as
 * a ButterKnife Unbinder. The constructor looks up each id under the given source view and assigns
 * it to the matching field of the target, and unbind clears the same fields. The fields stay null
 * until the constructor has run. unbind may be called only once per binding.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private InvoiceDetailActivity target;

  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted field name is what the error message reports; the same holds for
    // every lookup below.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_detail_title, "field 'titleBar'", DTitleBar.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_status, "field 'statusView'", TextView.class);
    target.introView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_intro, "field 'introView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_time, "field 'timeView'", TextView.class);
    target.mountView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_mount, "field 'mountView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_content, "field 'contentView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_name, "field 'nameView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_number, "field 'numberView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_address, "field 'addressView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_phone, "field 'phoneView'", TextView.class);
    target.bankView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_bank, "field 'bankView'", TextView.class);
    target.bankNumberView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_bank_number, "field 'bankNumberView'", TextView.class);
    target.remarkView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_remark, "field 'remarkView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_email, "field 'emailView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_count, "field 'countView'", TextView.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_submit, "field 'submitView'", TextView.class);
    target.journeyView = Utils.findRequiredViewAsType(source, R.id.invoice_detail_journey, "field 'journeyView'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceDetailActivity target = this.target;
    // A second unbind call finds target already null and fails here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the layout's views. A field added to
    // the constructor needs a matching line here.
    target.titleBar = null;
    target.statusView = null;
    target.introView = null;
    target.timeView = null;
    target.mountView = null;
    target.contentView = null;
    target.nameView = null;
    target.numberView = null;
    target.addressView = null;
    target.phoneView = null;
    target.bankView = null;
    target.bankNumberView = null;
    target.remarkView = null;
    target.emailView = null;
    target.countView = null;
    target.submitView = null;
    target.journeyView = null;
  }
}
