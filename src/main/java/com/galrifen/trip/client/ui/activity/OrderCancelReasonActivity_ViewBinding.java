/*
 * Looks up the title bar, confirm text and reason list by id in the given root view and assigns
 * them to the activity's fields. unbind clears those fields and the stored target.
 * findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class OrderCancelReasonActivity_ViewBinding implements Unbinder {
    private OrderCancelReasonActivity target;

    public OrderCancelReasonActivity_ViewBinding(OrderCancelReasonActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        target.mListContent = Utils.findRequiredViewAsType(source, R.id.rv_order_reason_list, "field 'mListContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderCancelReasonActivity target = this.target;
        // A second unbind throws because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mTvConfirm = null;
        target.mListContent = null;
    }
}
