package com.galrifen.trip.client.ui.map.marker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;

import java.lang.ref.WeakReference;

/**
 * Map-wide marker settings of the home map: the zoom level and the my-location dot. Holds the
 * bound MapView weakly; before bindMapView (or after the view is gone) the calls do nothing.
 */
public class MapMarkerManager {

    private static final MapMarkerManager instance = new MapMarkerManager();

    private WeakReference<MapView> mapViewRef = new WeakReference<>(null);

    private MapMarkerManager() {
    }

    public static MapMarkerManager getInstance() {
        return instance;
    }

    public void bindMapView(MapView mapView) {
        mapViewRef = new WeakReference<>(mapView);
    }

    public void setZoomLevel(int zoomLevel) {
        AMap aMap = getMap();
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    /**
     * @param show   whether the my-location dot is on the map
     * @param follow whether the camera follows it
     */
    public void toggleMyLocation(boolean show, boolean follow) {
        AMap aMap = getMap();
        if (aMap == null) {
            return;
        }
        if (show) {
            MyLocationStyle style = aMap.getMyLocationStyle();
            if (style == null) {
                style = new MyLocationStyle();
            }
            aMap.setMyLocationStyle(style.myLocationType(follow ? MyLocationStyle.LOCATION_TYPE_FOLLOW
                    : MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER));
        }
        aMap.setMyLocationEnabled(show);
    }

    private AMap getMap() {
        MapView mapView = mapViewRef.get();
        return mapView == null ? null : mapView.getMap();
    }
}
