/*
 * Looks up the title bar and indexed list by id in the given view tree and stores them in
 * ChooseCountryCodeActivity's fields. Both lookups are required, so a layout lacking either id
 * fails in the constructor.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * Binds the title bar and indexed list. unbind() nulls them and throws if called a second time.
 */
public class ChooseCountryCodeActivity_ViewBinding implements Unbinder {
    private ChooseCountryCodeActivity target;

    public ChooseCountryCodeActivity_ViewBinding(ChooseCountryCodeActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.ctb, "field 'titleBar'", DTitleBar.class);
        target.mIndexableLayout = Utils.findRequiredViewAsType(source, R.id.indexable_layout, "field 'mIndexableLayout'", IndexableLayout.class);
    }

    @Override
    public void unbind() {
        ChooseCountryCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the null check above catches any later call.
        this.target = null;

        target.titleBar = null;
        target.mIndexableLayout = null;
    }
}
