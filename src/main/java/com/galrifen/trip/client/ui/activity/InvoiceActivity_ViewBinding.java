/*
 * Binds InvoiceActivity's title bar and two menu rows to their layout views by id and nulls them
 * on unbind, throwing if unbound twice.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceActivity_ViewBinding implements Unbinder {
  private InvoiceActivity target;

  public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, with the field name in the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_title, "field 'titleBar'", DTitleBar.class);
    target.historyView = Utils.findRequiredViewAsType(source, R.id.invoice_history, "field 'historyView'", RelativeLayout.class);
    target.invoiceView = Utils.findRequiredViewAsType(source, R.id.invoice_invoice, "field 'invoiceView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.historyView = null;
    target.invoiceView = null;
  }
}
