/*
 * Binds InvoiceResultActivity's title bar and its two TextView buttons, goon and history, into its
 * fields by id and type. The constructor fails through Utils if a view is missing. unbind clears
 * the target and all three fields and throws if it is called again.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null in unbind, which is what marks this binding as used up.
   */
  private InvoiceResultActivity target;

  public InvoiceResultActivity_ViewBinding(InvoiceResultActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_result_title, "field 'titleBar'", DTitleBar.class);
    target.goonView = Utils.findRequiredViewAsType(source, R.id.invoice_result_goon, "field 'goonView'", TextView.class);
    target.historyView = Utils.findRequiredViewAsType(source, R.id.invoice_result_history, "field 'historyView'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceResultActivity target = this.target;
    // Rejects a second unbind on the same binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.goonView = null;
    target.historyView = null;
  }
}
