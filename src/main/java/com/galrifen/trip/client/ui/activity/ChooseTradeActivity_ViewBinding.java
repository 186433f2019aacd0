/*
 * Finds the title bar and trade radio group by id in the given view tree and assigns them to
 * ChooseTradeActivity's fields. Both lookups are required, so a layout missing either id fails
 * inside the constructor.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.widgets.TradeRadioGroup;

/**
 * Binds the title bar and trade radio group. unbind() nulls them and throws if called twice.
 */
public class ChooseTradeActivity_ViewBinding implements Unbinder {
    private ChooseTradeActivity target;

    public ChooseTradeActivity_ViewBinding(ChooseTradeActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
        target.mTradeRg = Utils.findRequiredViewAsType(source, R.id.trade_rg, "field 'mTradeRg'", TradeRadioGroup.class);
    }

    @Override
    public void unbind() {
        ChooseTradeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is nulled before the fields, any later call meets the null check above
        // and throws.
        this.target = null;

        target.titleBar = null;
        target.mTradeRg = null;
    }
}
