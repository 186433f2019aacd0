/*
 * Assigns the title bar, status view and header layout of PayBillActivity from the root view by
 * id, and fails when one is absent or of another type. unbind nulls those fields and forgets the
 * activity.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.custom.StatusView;

public class PayBillActivity_ViewBinding implements Unbinder {
    private PayBillActivity target;

    public PayBillActivity_ViewBinding(PayBillActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
        target.mStatusView = Utils.findRequiredViewAsType(source, R.id.sv_bill_status, "field 'mStatusView'", StatusView.class);
        target.mRl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'mRl1'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PayBillActivity target = this.target;
        // Calling unbind twice throws, since the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mStatusView = null;
        target.mRl1 = null;
    }
}
