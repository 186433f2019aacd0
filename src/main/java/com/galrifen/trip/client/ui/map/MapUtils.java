/*
 * Converts between the map and search libraries' coordinate types, and splits a duration in
 * seconds into whole hours and leftover minutes.
 */
package com.galrifen.trip.client.ui.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class MapUtils {
    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    //将秒数转换到小时
    public static long toHours(long second){
        return second >= 60 * 60 ? second / (60 * 60) : 0;
    }

    //将秒数转换到分钟
    public static long toMinutes(long second){
        // Gives the minutes left after whole hours: 3700 s gives 1 (with 1 hour), 150 s gives 2,
        // and 59 s gives 0.
        return second >= 60 * 60 ? (second % (60 * 60)) / 60 : (second >= 60 ? second / 60 : 0);
    }
}
