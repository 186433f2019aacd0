/*
 * Supplies a custom info window for a map marker that shows a distance text rendered from HTML.
 * The view is inflated once from the application context and reused, and each getInfoWindow call
 * re-renders the stored HTML into it.
 */
package com.galrifen.trip.client.ui.map.infowindow;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.TApp;

/**
 * 显示距离的InfoWindow
 */
public class DistanceInfoWindow implements View.OnClickListener, AMap.ImageInfoWindowAdapter {
    private TextView distanceText;
    private View view;
    private String distanceHtml = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates again if either reference is missing, so the view and its text field are always
        // created together.
        if (view == null || distanceText == null) {
            view = LayoutInflater.from(TApp.getInstance().getApplicationContext()).inflate(R.layout.distance_infowindow, null);
            distanceText = view.findViewById(R.id.tv_distance);
        }
        refreshText();
        return view;
    }

    private void refreshText() {
        if (distanceText != null) {
            // Html.fromHtml turns the stored markup into styled text before display.
            distanceText.setText(Html.fromHtml(distanceHtml));
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public long getInfoWindowUpdateTime() {
        return 0;
    }

}
