/*
 * Stand-in for the AMap search SDK's RouteSearch (no routing service here). A drive query is
 * answered with one path along straight lines from the start through any passed-by points to the
 * target: one step per line, distance by the haversine formula, duration from a set speed
 * (System property standin.route.speed in km/h, default 30). The answer reaches the listener on
 * the main thread with code 1000 (success).
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    /** The SDK's success code. */
    private static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS_M = 6371000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which queries its service away from the calling thread and can report
     * failures, this builds the route on the caller's thread and only posts the delivery to the
     * main looper, always with code 1000.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final DriveRouteResult result = calculateDriveRoute(query);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(result, CODE_SUCCESS);
            }
        });
    }

    /**
     * The query's mode, avoid polygons and avoid road are ignored, though the SDK routes by them;
     * with no passed-by points the path has one step.
     */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            points.addAll(query.getPassedByPoints());
        }
        points.add(query.getFromAndTo().getTo());

        // At the default 30 km/h this is 30 * 1000 / 3600 ≈ 8.33 m/s, so a 1000 m line takes about
        // 120 s.
        double metresPerSecond = speedKmh() * 1000 / 3600;
        List<DriveStep> steps = new ArrayList<>();
        double totalDistance = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint from = points.get(i - 1);
            LatLonPoint to = points.get(i);
            double distance = haversine(from, to);
            DriveStep step = new DriveStep();
            List<LatLonPoint> polyline = new ArrayList<>();
            polyline.add(from.copy());
            polyline.add(to.copy());
            step.setPolyline(polyline);
            step.setDistance((float) distance);
            step.setDuration((float) (distance / metresPerSecond));
            steps.add(step);
            totalDistance += distance;
        }
        DrivePath path = new DrivePath();
        path.setSteps(steps);
        path.setDistance((float) totalDistance);
        path.setDuration(Math.round(totalDistance / metresPerSecond));

        DriveRouteResult result = new DriveRouteResult();
        List<DrivePath> paths = new ArrayList<>();
        paths.add(path);
        result.setPaths(paths);
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        result.setDriveQuery(query);
        return result;
    }

    private static double speedKmh() {
        try {
            double speed = Double.parseDouble(System.getProperty("standin.route.speed", "30"));
            return speed > 0 ? speed : 30;
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidPolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }
    }
}
