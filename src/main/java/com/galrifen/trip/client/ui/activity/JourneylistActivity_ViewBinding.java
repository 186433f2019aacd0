/*
 * Attaches JourneylistActivity's recycler list, loading view and title bar to the views with
 * matching ids in source, and detaches them in unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws when a view is absent or not of the expected type.
 * unbind clears its target reference first, so a second call throws IllegalStateException.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.CommonLoadingView;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class JourneylistActivity_ViewBinding implements Unbinder {
    private JourneylistActivity target;

    public JourneylistActivity_ViewBinding(JourneylistActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.invoice_list_list, "field 'mListView'", XRecyclerView.class);
        target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.invoice_list_loading,
                "field 'mCommonLoadingView'", CommonLoadingView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.invoice_list_title, "field 'titleBar'", DTitleBar.class);
    }

    @Override
    public void unbind() {
        JourneylistActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mCommonLoadingView = null;
        target.titleBar = null;
    }
}
