package com.galrifen.trip.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceHistoryActivity_ViewBinding implements Unbinder {
  private InvoiceHistoryActivity target;

  public InvoiceHistoryActivity_ViewBinding(InvoiceHistoryActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.invoice_history_list, "field 'mListView'", XRecyclerView.class);
    target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.invoice_history_loading, "field 'mCommonLoadingView'", CommonLoadingView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_history_title, "field 'titleBar'", DTitleBar.class);
  }

  @Override
  public void unbind() {
    // Because target is cleared first, calling unbind twice throws.
    InvoiceHistoryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mListView = null;
    target.mCommonLoadingView = null;
    target.titleBar = null;
  }
}
