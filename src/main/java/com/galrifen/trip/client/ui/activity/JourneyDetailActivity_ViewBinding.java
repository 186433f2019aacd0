/*
 * Connects JourneyDetailActivity's map, title bar and bottom container fields to views in the
 * inflated layout, and clears them again. The constructor looks up each id in source through
 * Utils.findRequiredViewAsType, which throws if a view is missing or of another type; unbind nulls
 * the fields and its own target, so a second call throws IllegalStateException.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class JourneyDetailActivity_ViewBinding implements Unbinder {
    private JourneyDetailActivity target;

    public JourneyDetailActivity_ViewBinding(JourneyDetailActivity target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DTitleBar.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_contanier, "field 'mFlContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        JourneyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mTitleBar = null;
        target.mFlContainer = null;
    }
}
