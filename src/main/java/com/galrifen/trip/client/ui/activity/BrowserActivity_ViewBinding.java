/*
 * Looks up the two views BrowserActivity needs from a root view, and sets them back to null on
 * unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class BrowserActivity_ViewBinding implements Unbinder {
    private BrowserActivity activity;

    /**
     * findRequiredViewAsType throws if an id is missing or has the wrong type. The parameter named
     * dTitleBar is the activity being bound.
     */
    public BrowserActivity_ViewBinding(BrowserActivity dTitleBar, View target) {
        this.activity = dTitleBar;

        dTitleBar.titleBar = Utils.findRequiredViewAsType(target, R.id.browser_title, "field 'titleBar'", DTitleBar.class);
        dTitleBar.mContainerView = Utils.findRequiredViewAsType(target, R.id.browser_container, "field 'mContainerView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BrowserActivity dTitleBar = this.activity;
        // A second unbind throws, because the first one set activity to null.
        if (dTitleBar == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        dTitleBar.titleBar = null;
        dTitleBar.mContainerView = null;
    }
}
