/*
 * Fills PayWayActivity's method list and title bar from the root view by id, and fails when either
 * is missing or of another type. unbind clears both fields and the stored activity.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class PayWayActivity_ViewBinding implements Unbinder {
    private PayWayActivity target;

    public PayWayActivity_ViewBinding(PayWayActivity target, View source) {
        this.target = target;

        target.mRvChoosePayWayList = Utils.findRequiredViewAsType(source, R.id.rv_choose_pay_way_list, "field 'mRvChoosePayWayList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
    }

    @Override
    public void unbind() {
        PayWayActivity target = this.target;
        // A repeated unbind throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvChoosePayWayList = null;
        target.titleBar = null;
    }
}
