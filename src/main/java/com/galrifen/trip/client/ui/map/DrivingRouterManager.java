/*
 * Runs a driving route search between two points and, when the answer arrives, hands the first
 * path to an optional DriveRouteCallback, then to a RouteCallback that frames and optionally draws
 * it, then places start and end markers. Callers set the drawer, markers and visibility flags
 * before search, because onDriveRouteSearched reads them only when the asynchronous result comes
 * back. The endpoints are kept from search so the result handler can reuse them. clearRoute
 * removes the markers and the drawer's data.
 */
package com.galrifen.trip.client.ui.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.galrifen.trip.client.presenter.util.LatLngConverter;
import com.galrifen.trip.client.ui.map.marker.MarkerWrapper;
import com.galrifen.trip.client.ui.map.route.RouteCallback;

import java.util.List;

public class DrivingRouterManager implements RouteSearch.OnRouteSearchListener{
    private RouteSearcher routeSearcher;
    private MarkerWrapper startMarker;
    private MarkerWrapper endMarker;
    private Context context;
    private RouteCallback routeDrawer;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    /**
     * All three flags start false, so nothing is drawn on the map until the matching setter turns
     * it on; the callbacks still fire.
     */
    private boolean startMarkerVisible;
    private boolean endMarkerVisible;
    private boolean polylineVisible;
    private DrivingRouterManager.DriveRouteCallback driveRouteCallback;

    public DrivingRouterManager(Context context) {
        this.context = context;
        routeSearcher = new RouteSearcher(context);
    }

    /**
     * Stores the endpoints before checking them, so a null argument throws NullPointerException
     * after the fields are already overwritten. The listener is set on every call, so results
     * always come back to this instance.
     */
    public void search(LatLonPoint start, LatLonPoint end, int estimateStrategy, List<LatLonPoint> points, List<List<LatLonPoint>> avoidpolygons, String avoidroad) {
        startPoint = start;
        endPoint = end;

        if (startPoint == null || endPoint == null) {
            throw new NullPointerException("startPoint and endPoint can not be null");
        }
        routeSearcher.setFromAndTo(new RouteSearch.FromAndTo(startPoint, endPoint));
        routeSearcher.setWaypoints(estimateStrategy, points, avoidpolygons, avoidroad);
        routeSearcher.setListener(this);
        routeSearcher.search();
    }

    public void setStartMarker(MarkerWrapper startMarker) {
        this.startMarker = startMarker;
    }

    public void setEndMarker(MarkerWrapper endMarker) {
        this.endMarker = endMarker;
    }

    public void setStartMarkerVisible(boolean startMarkerVisible) {
        this.startMarkerVisible = startMarkerVisible;
    }

    public void setEndMarkerVisible(boolean endMarkerVisible) {
        this.endMarkerVisible = endMarkerVisible;
    }

    public void setPolylineVisible(boolean polylineVisible) {
        this.polylineVisible = polylineVisible;
    }

    public void setRouteDrawer(RouteCallback routeDrawer) {
        this.routeDrawer = routeDrawer;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int i) {
        // a failed search may deliver no result or no paths
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            return;
        }
        // Only the first path is used; any other paths in the result are ignored.
        DrivePath drivePath = result.getPaths().get(0);
        if (driveRouteCallback != null) {
            driveRouteCallback.onDriveRouteResult(drivePath);
        }
        if (routeDrawer != null) {
            //路线
            routeDrawer.setPath(startPoint, endPoint, drivePath);
            // Runs after setPath because framing uses the points setPath stored;
            // RoutePolylineDrawer skips the camera move while no start point is set.
            routeDrawer.zoomToSpan();
            if (polylineVisible) {
                routeDrawer.drawPolyline();
            }
        }

        if (startMarkerVisible && startMarker != null) {
            //起点
            startMarker.addMarker(LatLngConverter.toLatLng(startPoint));

        }

        if (endMarkerVisible && endMarker != null) {
            //终点
            endMarker.addMarker(LatLngConverter.toLatLng(endPoint));

        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    public void setDriveRouteCallback(DrivingRouterManager.DriveRouteCallback driveRouteCallback) {
        this.driveRouteCallback = driveRouteCallback;
    }

    /**
     * Removes the markers from the map and drops both wrappers, so setStartMarker and setEndMarker
     * must be called again before a later result can show markers; the drawer keeps its reference
     * and only has its data cleared.
     */
    public void clearRoute() {
        if (startMarker != null && startMarker.getMarker() != null) {
            startMarker.getMarker().remove();
            startMarker = null;
        }
        if (endMarker != null && endMarker.getMarker() != null) {
            endMarker.getMarker().remove();
            endMarker = null;
        }
        if (routeDrawer != null) {
            routeDrawer.clear();
        }
    }

    public interface DriveRouteCallback {
        void onDriveRouteResult(DrivePath drivePath);
    }
}
