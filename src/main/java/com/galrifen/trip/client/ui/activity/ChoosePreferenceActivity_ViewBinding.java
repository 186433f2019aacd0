package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

/**
 * Binds the grid, title bar and submit button onto the activity. unbind() nulls them and may run only
 * once.
 */
public class ChoosePreferenceActivity_ViewBinding implements Unbinder {
    private ChoosePreferenceActivity target;

    public ChoosePreferenceActivity_ViewBinding(ChoosePreferenceActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        ChoosePreferenceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind() throws instead of touching the
        // activity again.
        this.target = null;

        target.mRecyclerView = null;
        target.titleBar = null;
        target.mBtSubmit = null;
    }
}
