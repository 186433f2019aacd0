/*
 * Binds MessageActivity's title bar, tab layout and view pager from source by id and clears them
 * in unbind. Utils.findRequiredViewAsType throws if a view is missing or of another type, and
 * unbind throws IllegalStateException when the bindings were already cleared.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'titleBar'", DTitleBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.message_tb, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
