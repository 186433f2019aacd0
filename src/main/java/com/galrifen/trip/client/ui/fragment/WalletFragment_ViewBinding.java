/*
 * Butter Knife binder that writes the deal container FrameLayout from the inflated layout into
 * WalletFragment.mContainerView, the parent that init gives to AgentWeb. unbind clears that field
 * again.
 */
package com.galrifen.trip.client.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class WalletFragment_ViewBinding implements Unbinder {
    private com.galrifen.trip.client.ui.fragment.WalletFragment target;

    public WalletFragment_ViewBinding(com.galrifen.trip.client.ui.fragment.WalletFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks fragment_deal_container or that view is not a FrameLayout.
        target.mContainerView = Utils.findRequiredViewAsType(source, R.id.fragment_deal_container, "field 'mContainerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        com.galrifen.trip.client.ui.fragment.WalletFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerView = null;
    }
}
