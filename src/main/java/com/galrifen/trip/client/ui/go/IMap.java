/*
 * Declares the map operations the ride-hailing screen needs. These include drawing a trace path
 * and nearby cars, routing for the fare estimate, placing a marker for each order stage, moving,
 * centering and zooming the camera, and lifecycle calls such as release and registering or
 * unregistering the camera-change listener.
 */
package com.galrifen.trip.client.ui.go;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 叫车发送车地图view接口
 */
public interface IMap {
    void showTracePath(ArrayList<Point> points);

    void clear();

    void addCars(List<LatLng> carlist);

    /**
     * Takes the pickup and trip durations in seconds along with the route endpoints, so an
     * implementation can show both times next to the estimate route.
     */
    void showPreCostRouter(int serviceType, LatLonPoint start, LatLonPoint end, long pickupSeconds, long tripSeconds);

    void showInJourneyMarker(OrderBean order);

    void cancelTimer();

    void showMyLocationMarker();

    void release();

    void showSettlementCompleted();

    void registerCameraChangedListener();

    void unregisterCameraChangedListener();

    void showDriverArrivedMarker(OrderBean order, LatLng latLng, long waitDuration);

    void showSetOffMarker(OrderBean order);

    /**
     * The two overloads accept either the map library's LatLng or the search library's
     * LatLonPoint, so callers need no conversion.
     */
    void setMapCameraPos(LatLng latLng, boolean animate);

    void setMapCameraPos(LatLonPoint point, boolean animate);

    void initMapUI();

    void setPointToCenter(int x, int y);

    void initZoom();

    void zoomTo(float zoom);

    void showWaitingReplyMarker(LatLng latLng, long time);
}
