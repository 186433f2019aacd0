/*
 * Converts an AMap search-service LatLonPoint into a map-model LatLng with the same latitude and
 * longitude.
 */
package com.galrifen.trip.client.presenter.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLngConverter
{
    public static LatLng toLatLng(LatLonPoint point)
    {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

}
