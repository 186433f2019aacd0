/*
 * Binds the password screen's views onto AssetPswActivity's fields and sends clicks on the next
 * button to its onViewClicked. The constructor needs the inflated layout, and unbind reverses
 * every assignment it makes.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;

public class AssetPswActivity_ViewBinding implements Unbinder {
    private AssetPswActivity target;

    /**
     * Kept only so unbind can detach the click listener attached in the constructor.
     */
    private View nextView;

    public AssetPswActivity_ViewBinding(AssetPswActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.asset_psw_title, "field 'titleBar'", DTitleBar.class);
        target.mTvAssetPswType = Utils.findRequiredViewAsType(source, R.id.asset_psw_type_text, "field 'mTvAssetPswType'", TextView.class);
        target.mEtAssetPswInput = Utils.findRequiredViewAsType(source, R.id.asset_psw_input, "field 'mEtAssetPswInput'", InputCodeLayout.class);
        View view;
        // The view is looked up once as a plain View so the same instance serves both the typed
        // field and the listener. A missing id fails with an exception naming the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.asset_psw_next, "field 'mTvPswNext' and method 'onViewClicked'");
        target.mTvPswNext = Utils.castView(view, R.id.asset_psw_next, "field 'mTvPswNext'", TextView.class);
        nextView = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one is
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'mRl1'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AssetPswActivity target = this.target;
        // A second unbind call fails here rather than clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mTvAssetPswType = null;
        target.mEtAssetPswInput = null;
        target.mTvPswNext = null;
        target.mRl1 = null;

        // The anonymous listener captures the target, so removing it lets the view stop holding
        // the activity.
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
