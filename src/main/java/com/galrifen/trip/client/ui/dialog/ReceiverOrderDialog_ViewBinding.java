/*
 * Sets and clears ReceiverOrderDialog's button and message fields by view id. Lookups throw on a
 * missing view or a wrong type, and unbind may be called only once before it throws
 * IllegalStateException.
 */
package com.galrifen.trip.client.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class ReceiverOrderDialog_ViewBinding implements Unbinder {
  private ReceiverOrderDialog target;

  public ReceiverOrderDialog_ViewBinding(ReceiverOrderDialog target, View source) {
    this.target = target;

    target.mBtPay = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'mBtPay'", Button.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiverOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtPay = null;
    target.mTvMessage = null;
  }
}
