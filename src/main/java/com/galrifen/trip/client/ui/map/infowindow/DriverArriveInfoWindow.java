/*
 * Supplies the info window for a driver-arrived marker, showing a remaining time as mm:ss.
 * setRemainSeconds only stores the value; the text changes the next time the map calls
 * getInfoWindow, which inflates the layout once and refreshes the label on every call.
 */
package com.galrifen.trip.client.ui.map.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.galrifen.trip.client.R;

/**
 * 司机已到达的驾车路径规划终点 Marker上的InfoWindow
 */
public class DriverArriveInfoWindow implements AMap.ImageInfoWindowAdapter {

    private Context context;
    private View view;
    private TextView timeText;
    private long remainSeconds;

    public DriverArriveInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.marker_driver_arrive, null);
            timeText = view.findViewById(R.id.tv_tail);
        }
        refreshText();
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

    /**
     * Relies on getInfoWindow having set timeText first; it is only called from there.
     */
    private void refreshText() {
        timeText.setText(formatTime(remainSeconds));
    }


    public void setRemainSeconds(long remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    /**
     * Pads minutes and seconds to two digits: 125 gives "02:05". Minutes are not capped, so 6000
     * gives "100:00".
     */
    public static String formatTime(long second) {
        long min = second / 60;
        long sec = second % 60;
        String minString = String.valueOf(min);
        String secString = String.valueOf(sec);
        return (min < 10 ? "0" + min : minString) + ":" + (sec < 10 ? "0" + sec : secString);
    }
}
