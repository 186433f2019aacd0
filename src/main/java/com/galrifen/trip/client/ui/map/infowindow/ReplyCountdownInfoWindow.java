/*
 * Supplies the info window for the waiting-for-reply marker, holding a CountTimeView with a
 * 30-second maximum. The view is inflated once; each getInfoWindow call pushes the seconds stored
 * by setCurTimeSeconds into it, and stop cancels the count on the view if it exists.
 */
package com.galrifen.trip.client.ui.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CountTimeView;

/**
 * 等待应答倒计时的InfoWindow
 */
public class ReplyCountdownInfoWindow implements AMap.ImageInfoWindowAdapter {
    private Context context;
    private View view;
    private CountTimeView countTimeView;
    /**
     * Starts at 30, equal to the maximum set on the view, until setCurTimeSeconds changes it.
     */
    private float curTimeSeconds = 30f;

    public ReplyCountdownInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.infowindow_waiting_reply_count_time, null);
            countTimeView = (CountTimeView) view.findViewById(R.id.count_time_view);
            countTimeView.setMaxTimeSeconds(30);
        }
        countTimeView.setCurTimeSeconds(curTimeSeconds);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public long getInfoWindowUpdateTime() {
        return 0;
    }

    public void setCurTimeSeconds(float curTimeSeconds) {
        this.curTimeSeconds = curTimeSeconds;
    }

    /**
     * Does nothing before the first getInfoWindow call, since the view is created there.
     */
    public void stop() {
        if (countTimeView != null) {
            countTimeView.cancelCount();
        }
    }
}
