/*
 * Fills the activity's title bar and web container fields from the inflated view, and clears them
 * again on unbind. findRequiredViewAsType looks up each id and casts it to the expected type. A
 * second unbind throws IllegalStateException, because the first one sets target to null.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.TitleBar;

public class BrowserCalcRankActivity_ViewBinding implements Unbinder {
    private BrowserCalcRankActivity target;

    public BrowserCalcRankActivity_ViewBinding(BrowserCalcRankActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.browser_title, "field 'mTitleBar'", TitleBar.class);
        target.mContainerView = Utils.findRequiredViewAsType(source, R.id.browser_container, "field 'mContainerView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BrowserCalcRankActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mTitleBar = null;
        target.mContainerView = null;
    }
}
