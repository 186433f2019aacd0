/*
 * Connects InVoiceListActivity's list, loading view, labels, buttons and title bar to the views
 * with matching ids in the layout, and clears those fields on unbind. The activity reads these
 * seven fields without null checks, so each lookup must succeed.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InVoiceListActivity_ViewBinding implements Unbinder {
  private InVoiceListActivity target;

  public InVoiceListActivity_ViewBinding(InVoiceListActivity target, View source) {
    this.target = target;

    // Any missing id or mismatched view type throws from this constructor, naming the field in the
    // message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.invoice_list_list, "field 'mListView'", XRecyclerView.class);
    target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.invoice_list_loading, "field 'mCommonLoadingView'", CommonLoadingView.class);
    target.nextView = Utils.findRequiredViewAsType(source, R.id.invoice_list_next, "field 'nextView'", TextView.class);
    target.selectView = Utils.findRequiredViewAsType(source, R.id.invoice_list_select, "field 'selectView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.invoice_list_number, "field 'numberView'", TextView.class);
    target.mountView = Utils.findRequiredViewAsType(source, R.id.invoice_list_mount, "field 'mountView'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_list_title, "field 'titleBar'", DTitleBar.class);
  }

  @Override
  public void unbind() {
    InVoiceListActivity target = this.target;
    // Unbind is one-shot: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code on the activity that still touches these views meets null.
    target.mListView = null;
    target.mCommonLoadingView = null;
    target.nextView = null;
    target.selectView = null;
    target.numberView = null;
    target.mountView = null;
    target.titleBar = null;
  }
}
