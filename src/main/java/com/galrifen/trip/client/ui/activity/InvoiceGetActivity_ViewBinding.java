/*
 * Binds InvoiceGetActivity's view fields to its layout and clears them again, as a ButterKnife
 * Unbinder; these include the form's edit boxes and the two toggled info blocks. The constructor
 * resolves every id under the source view, and unbind nulls the same set. The fields are null
 * until the constructor runs, and null again after unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceGetActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; null after unbind.
   */
  private InvoiceGetActivity target;

  public InvoiceGetActivity_ViewBinding(InvoiceGetActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is of another class, and the error names
    // the quoted field. If any of these ids or view types changes in the layout, both the
    // constructor and unbind must be updated to match.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_get_title, "field 'titleBar'", DTitleBar.class);
    target.mountView = Utils.findRequiredViewAsType(source, R.id.invoice_get_mount, "field 'mountView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.invoice_get_content, "field 'contentView'", TextView.class);
    target.companyView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_company, "field 'companyView'", TextView.class);
    target.personalView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_personal, "field 'personalView'", TextView.class);
    target.companyInfoView = Utils.findRequiredViewAsType(source, R.id.invoice_get_company_info, "field 'companyInfoView'", LinearLayout.class);
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_company_name, "field 'companyNameView'", EditText.class);
    target.companyNumberView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_company_number, "field 'companyNumberView'", EditText.class);
    target.companyMoreView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_company_more, "field 'companyMoreView'", RelativeLayout.class);
    target.personalInfoView = Utils.findRequiredViewAsType(source, R.id.invoice_get_personal_info, "field 'personalInfoView'", LinearLayout.class);
    target.personalNameView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_personal_name, "field 'personalNameView'", EditText.class);
    target.personalRemarkView = Utils.findRequiredViewAsType(source, R.id.invoice_get_type_personal_remark, "field 'personalRemarkView'", EditText.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.invoice_get_email, "field 'emailView'", EditText.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.invoice_get_submit, "field 'submitView'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceGetActivity target = this.target;
    // Guards against a repeated unbind: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field bound above keeps the activity from holding views after unbinding. A
    // field added to the constructor needs a matching line here.
    target.titleBar = null;
    target.mountView = null;
    target.contentView = null;
    target.companyView = null;
    target.personalView = null;
    target.companyInfoView = null;
    target.companyNameView = null;
    target.companyNumberView = null;
    target.companyMoreView = null;
    target.personalInfoView = null;
    target.personalNameView = null;
    target.personalRemarkView = null;
    target.emailView = null;
    target.submitView = null;
  }
}
