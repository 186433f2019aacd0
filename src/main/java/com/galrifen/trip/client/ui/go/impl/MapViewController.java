/*
 * Drives an AMap map view through the stages of a ride order by choosing the markers, route lines,
 * timers and camera moves for each order status. onOrderStatusChanged is the main entry point: it
 * stores the status and order, removes earlier overlays and calls one of the show methods.
 * handleMessage receives bus messages that refresh the price-estimate badges, recenter the camera
 * or stop the waiting countdown. Camera moves made by this class set cameraCallbackEnabled to
 * false, so onCameraChange and onCameraChangeFinish do not report them through GoMessageSender as
 * user drags. The countdown, circle and arrival timers keep running until cancelTimer clears the
 * activity flags, and release leaves the bus and empties the map.
 */
package com.galrifen.trip.client.ui.go.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.DrivePath;
import com.orhanobut.logger.Logger;
import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.Point;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.model.bean.ResultPreCost;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.listener.OrderStateListener;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.LocationClientFactory;
import com.galrifen.trip.client.presenter.util.CircleAnimator;
import com.galrifen.trip.client.ui.go.IMap;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.map.DrivingRouterManager;
import com.galrifen.trip.client.ui.map.MapUtils;
import com.galrifen.trip.client.ui.map.infowindow.DistanceInfoWindow;
import com.galrifen.trip.client.ui.map.infowindow.DriverArriveInfoWindow;
import com.galrifen.trip.client.ui.map.infowindow.ReplyCountdownInfoWindow;
import com.galrifen.trip.client.ui.map.route.RoutePolylineDrawer;
import com.galrifen.trip.client.ui.map.marker.DriverArriveMarker;
import com.galrifen.trip.client.ui.map.marker.DriverArrivedTimeMarker;
import com.galrifen.trip.client.ui.map.marker.HistoryPathEndMarker;
import com.galrifen.trip.client.ui.map.marker.HistoryPathStartMarker;
import com.galrifen.trip.client.ui.map.marker.InJourneyCountTimeMarker;
import com.galrifen.trip.client.ui.map.marker.MapMarkerManager;
import com.galrifen.trip.client.ui.map.marker.PreCostEndMarker;
import com.galrifen.trip.client.ui.map.marker.PreCostStartMarker;
import com.galrifen.trip.client.ui.map.marker.WaitPickUpCountTimeMarker;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only status -2 in onOrderStatusChanged registers this object as the camera listener, and most
 * other statuses unregister it, so camera callbacks arrive mainly in that state.
 */
public class MapViewController implements AMap.OnCameraChangeListener, OrderStateListener, IMap {
   private Context context;
    private MapView mapView;
    /**
     * initZoom applies these bounds. defaultZoom is the zoom level used by every camera move in
     * this class that centers on a single point.
     */
    private int minZoom = 3, maxZoom = 19;
    private int defaultZoom = 16;
    private WaitPickUpCountTimeMarker pickUpMarker;
    private WaitPickUpCountTimeMarker setOffMarker;
    private InJourneyCountTimeMarker inJourneyMarker;
    private DriverArriveMarker driverArriveMarker;
    private SmoothMoveMarker smoothMoveMarker;
    /**
     * The timer callbacks read these flags on each tick and cancel their own timer once the flag
     * is false. waitingActive gates the reply countdown, journeyActive gates the circle animation
     * and driverArrivedActive gates the arrival count. cancelTimer sets all three to false.
     */
    private boolean waitingActive = false;
    private boolean driverArrivedActive = false;
    private boolean journeyActive = false;
    private Timer circleTimer;
    private Timer driverTimer;
    private CountDownTimer countDownTimer;
    private ReplyCountdownInfoWindow waitingInfoWindow;
    private DriverArriveInfoWindow driverArrivedInfoWindow;
    private DecimalFormat distanceFormat = new DecimalFormat("0.0");
   private DriverArrivedTimeMarker driverArrivedTimeMarker;
    private DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set to true in handlePreCostMessage when the estimate carries a non-empty allowance. This
     * class never sets it back to false.
     */
    private boolean hasAllowance = false;
    private Handler handler = new Handler();
    /**
     * An invisible 1x1 marker whose info window shows either the waiting countdown or the
     * driver-arrived count. The timers redraw that window by calling showInfoWindow on it.
     */
    private Marker infoMarker;
    private Circle radiusCircle;
    /**
     * Nearby car markers from addCars. Each call to addCars replaces the whole set.
     */
    private ArrayList<Marker> carMarkers = new ArrayList<>();
    private PreCostEndMarker preCostEndMarker;
    private PreCostStartMarker preCostStartMarker;
    /**
     * Created lazily by whichever of showPreCostRouter (line width 6) or showTracePath (line width
     * 5) runs first, then reused. Its line width therefore comes from that first caller.
     */
    private RoutePolylineDrawer routeOverlay;
    /**
     * The latest values passed to onOrderStatusChanged. moveCameraToOrderStart reads them when a
     * bus message asks for a recenter.
     */
    private int status;
    private OrderBean order;
    // false while the camera is moved programmatically, so camera-change notifications are suppressed
    private boolean cameraCallbackEnabled = true;

    /**
     * Registering with AppBus here means handleMessage receives posted messages from construction
     * onward; release is the only place that unregisters. The padding fields hold 80 dp and 230 dp
     * converted to pixels for this view's screen density.
     */
    public MapViewController(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        aMap = mapView.getMap();

        AppBus.getInstance().register(this);
        markerManager = MapMarkerManager.getInstance();
        markerManager.bindMapView(mapView);

        infoWindowAdapter = new DistanceInfoWindow();
        pickUpPaddingPx = DensityUtil.dp2px(mapView.getContext(), 80.0F);
        startPaddingPx = DensityUtil.dp2px(mapView.getContext(), 80.0F);
        endPaddingPx = DensityUtil.dp2px(mapView.getContext(), 80.0F);
        bottomPaddingPx = DensityUtil.dp2px(mapView.getContext(), 230.0F);
    }

    @Override
    public void showMyLocationMarker() {
        // The marker manager's zoom is set before the location display is turned on, so the first
        // jump to the user's position uses the default level.
        markerManager.setZoomLevel(defaultZoom);
        markerManager.toggleMyLocation(true, false);
    }

    @Override
    public void initZoom() {
        aMap.setMinZoomLevel(minZoom);
        aMap.setMaxZoomLevel(maxZoom);
    }

    @Override
    public void zoomTo(float zoom) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void clear() {
        // Marker wrappers are destroyed first. aMap.clear then removes every remaining overlay,
        // such as the circle, route lines and history markers. Last, the timers stop so they no
        // longer touch removed objects.
        clearMarkers();
        if (aMap != null) {
            aMap.clear();
        }
        cancelTimer();
    }

    @Override
    public void release() {
        // The bus is left before the map is emptied, so handleMessage is no longer invoked on this
        // instance once its overlays are gone.
        AppBus.getInstance().unregister(this);
        clear();
    }

    @Override
    public void initMapUI() {
        // Built-in controls and the rotate and tilt gestures are turned off, so the map stays
        // north-up and flat.
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    /**
     * Created on the first showPreCostRouter call and kept for later calls. Status -2 only hides
     * its polyline, and only when it already exists.
     */
    private DrivingRouterManager driveRouterManager;

    private AMap aMap;
    private MapMarkerManager markerManager;

    /**
     * Installed as the info window adapter for statuses 20, 30 and 35, replacing the countdown or
     * arrival adapters set in earlier states.
     */
    private final DistanceInfoWindow infoWindowAdapter;
    private final int pickUpPaddingPx;
    private final int startPaddingPx;
    private final int endPaddingPx;
    private final int bottomPaddingPx;

    @Override
    public void registerCameraChangedListener() {
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public void unregisterCameraChangedListener() {
        aMap.setOnCameraChangeListener(null);
    }


    /**
     * Draws the estimated driving route from start to end, with a badge at each end. The route
     * manager is created first, even when a null point then makes the method return without
     * touching the map. Each call clears the previous route and builds new start and end marker
     * wrappers.
     */
    @Override
    public void showPreCostRouter(int serviceType, LatLonPoint start, LatLonPoint end, long pickupSeconds/*预计预估金额时间*/, long tripSeconds/*预计时长*/) {
        if (driveRouterManager == null) {
            driveRouterManager = new DrivingRouterManager(context);
        }
        if (start == null) {
            return;
        }
        if (end == null) {
            return;
        }

        driveRouterManager.clearRoute();
        driveRouterManager.setPolylineVisible(true);

        preCostStartMarker = new PreCostStartMarker(context, aMap);
        preCostEndMarker = new PreCostEndMarker(context, aMap);
        preCostStartMarker.setServiceType(serviceType);
        preCostEndMarker.setServiceType(serviceType);
        driveRouterManager.setStartMarker(preCostStartMarker);
        driveRouterManager.setEndMarker(preCostEndMarker);
        driveRouterManager.setStartMarkerVisible(true);
        driveRouterManager.setEndMarkerVisible(true);
        driveRouterManager.setPolylineVisible(true);
        if (routeOverlay ==null){
            routeOverlay =new RoutePolylineDrawer(context, aMap, 6, ContextCompat.getColor(context, R.color.colorPrimary));
        }
        driveRouterManager.setRouteDrawer(routeOverlay);
        driveRouterManager.setDriveRouteCallback(MapViewController::onRouteSelected);


        // Service type 1 gets a bottom padding of 300 and other types get 360.
        // handlePreCostMessage raises these to 340 and 380 when an allowance appears.
        if (serviceType == 1) {
            routeOverlay.setPadding(100, 60, 100, 300);
        } else {
            routeOverlay.setPadding(100, 60, 100, 360);
        }
        driveRouterManager.search(start, end, 14, null, null, null);
        preCostStartMarker.setPosition(MapUtils.toLatLng(start));
        preCostEndMarker.setPosition(MapUtils.toLatLng(end));
        // Integer division turns seconds into whole minutes, so 150 becomes "2". The end badge
        // shows the clock time of arrival from formatEta.
        preCostStartMarker.setText(String.valueOf(pickupSeconds / 60));
        preCostEndMarker.setText(formatEta(tripSeconds));

    }

    /**
     * Adds a trip duration to the device's current wall-clock time and returns "H:MM": a 24-hour
     * hour without a leading zero, then zero-padded minutes. A minute total of 60 or more carries
     * one hour, and an hour of 24 or more wraps. For example, at 14:50 with MapUtils giving 1 hour
     * and 25 minutes, etaMin is 75, which becomes 15 with a carry, so the hour is 14 + 1 + 1 and
     * the result is "16:15". At 23:40 plus 30 minutes, etaMin 70 becomes 10 and hour 24 wraps to
     * 0, giving "0:10".
     */
    public String formatEta(long tripSeconds) {
        long hours = MapUtils.toHours(tripSeconds);
        long minutes = MapUtils.toMinutes(tripSeconds);
        Calendar calendar = Calendar.getInstance();
        long currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        long currentMin = calendar.get(Calendar.MINUTE);
        long etaHour = -1;
        long etaMin = currentMin + minutes;
        if (etaMin >= 60) {
            etaHour = currentHour + 1;
            etaMin = etaMin - 60;
        } else {
            etaHour = currentHour;
        }
        etaHour = etaHour + hours;
        if (etaHour >= 24) {
            etaHour = etaHour - 24;
        }
        // Single-digit minutes get a leading zero, so 5 becomes "05".
        String minString = etaMin < 10 ? ("0" + etaMin) : String.valueOf(etaMin);
        return etaHour + ":" + minString;
    }

    private static void onRouteSelected(DrivePath drivePath) {

    }

    /**
     * Shows the waiting-for-reply state. The camera centers on startPoint, an invisible marker's
     * info window counts down in 30-second cycles, and a circle around the point pulses. A
     * non-zero createDate, in epoch milliseconds, aligns the first countdown with the order's age,
     * so a reopened screen resumes mid-cycle. A createDate of 0 starts a full 30 seconds. The
     * first countdown's end sends notifyCountFinished; later cycles only raise the local count.
     */
    @Override
    public void showWaitingReplyMarker(LatLng startPoint, long createDate) {
        waitingActive = true;
        journeyActive = true;
        setMapCameraPos(startPoint, false);
        GoMessageSender.notifyMapCenterChanged(startPoint, false);

        // This value is in epoch milliseconds, the same unit as createDate, so dividing the
        // difference by 1000 gives whole seconds since the order was created.
        long currentSeconds = System.currentTimeMillis();
        // A one-element array, so the anonymous timers can change the count.
        int[] countNumber = {0};
        long lastSeconds = 30;
        if (createDate != 0) {

            int distanceSeconds = (int) ((currentSeconds - createDate) / 1000);
            // For an order created 75 s ago: 75 > 30, so the count becomes 1 and is reported at
            // once, and lastSeconds = 30 - 75 % 30 = 15, so the first countdown lasts 15 s. At
            // exactly 30 s the count stays 0 and a full 30-second countdown runs.
            if (distanceSeconds > 30) {
                countNumber[0] = 1;
                GoMessageSender.notifyCountFinished(countNumber[0], true);
            }
            lastSeconds = 30 - distanceSeconds % 30;
        }

        // A new 1x1 bitmap starts fully transparent, so only the marker's info window is visible.
        MarkerOptions markerOption = new MarkerOptions().
                position(startPoint)
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)));
        infoMarker = aMap.addMarker(markerOption);

        waitingInfoWindow = new ReplyCountdownInfoWindow(context);
        // The countdown adapter must be installed before the first showInfoWindow call, or the map
        // renders the window with the previous adapter.
        aMap.setInfoWindowAdapter(waitingInfoWindow);
        // The first countdown ticks every 200 ms and passes the remaining time as fractional
        // seconds, so 12400 ms left becomes 12.4.
        countDownTimer = new CountDownTimer(lastSeconds * 1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                float seconds = millisUntilFinished / 1000f;

                if (waitingInfoWindow == null || infoMarker == null) {
                    return;
                }

                waitingInfoWindow.setCurTimeSeconds(seconds);

                // Once cancelTimer has cleared waitingActive, the next tick cancels this countdown
                // instead of redrawing.
                if (waitingActive && infoMarker != null) {
                    infoMarker.showInfoWindow();
                } else {
                    countDownTimer.cancel();
                }

            }

            @Override
            public void onFinish() {
                countNumber[0] = countNumber[0] + 1;
                GoMessageSender.notifyCountFinished(countNumber[0], true);

                // After the first countdown, a 30-second countdown ticking every 100 ms takes
                // over. Its onFinish restarts that same instance while waitingActive holds, so the
                // cycles repeat until cancelled.
                countDownTimer = new CountDownTimer(30 * 1000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        float seconds = millisUntilFinished / 1000f;

                        if (waitingInfoWindow == null || infoMarker == null) {
                            return;
                        }

                        waitingInfoWindow.setCurTimeSeconds(seconds);

                        if (waitingActive && infoMarker != null) {
                            infoMarker.showInfoWindow();
                        } else {
                            // When waiting ends mid-cycle, the circle animation is stopped here
                            // too, not only the countdown.
                            countDownTimer.cancel();
                            circleTimer.cancel();
                        }

                    }

                    @Override
                    public void onFinish() {
                        countNumber[0] = countNumber[0] + 1;


                        if (waitingActive) {
                            countDownTimer.start();
                        }
                    }
                };
                countDownTimer.start();
            }
        };
        countDownTimer.start();

        /*画圆*/
        radiusCircle = aMap.addCircle(new CircleOptions()
                .center(startPoint)
                .fillColor(Color.argb(30, 0, 186, 105))
                .radius(DensityUtil.dp2px(context, 60.0F))
                .strokeColor(Color.argb(255, 255, 228, 185))
                .strokeWidth(0));

        // The animator cancels its timer after any step that finds journeyActive false, so
        // cancelTimer also ends the pulsing.
        CircleAnimator animator = new CircleAnimator(radiusCircle, 1000) {
            @Override
            public void run() {
                super.run();
                if (!journeyActive) {
                    circleTimer.cancel();
                }
            }
        };

        // A java.util.Timer runs the animator on its own background thread, starting at once and
        // repeating every 30 ms.
        circleTimer = new Timer();
        circleTimer.schedule(animator, 0, 30);
    }

    @Override
    public void setPointToCenter(int x, int y) {
        aMap.setPointToCenter(x, y);
    }

    @Override
    public void addCars(List<LatLng> items) {
        // All previous car markers are removed and destroyed before the new list is read, so a
        // null or empty list leaves no cars on the map.
        Stream.of(carMarkers).forEach(MapViewController::removeAndDestroyCar);
        carMarkers.clear();
        if (items == null) {
            return;
        }

        Stream.of(items).forEach(this::addCarMarker);
    }

    private static void removeAndDestroyCar(Marker marker) {
        marker.remove();
        marker.destroy();
    }

    /**
     * The car icon is decoded from resources on each call. The marker gets a random heading from 0
     * to 360 degrees and fades in from alpha 0.1 to 1.0 over 500 ms.
     */
    private void addCarMarker(LatLng item) {
        MarkerOptions options = new MarkerOptions();
        options.position(item);
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_car_mark)));
        options.setFlat(false);

        Marker createdMarker = aMap.addMarker(options);
        carMarkers.add(createdMarker);

        AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
        animation.setDuration(500);
        createdMarker.setRotateAngle((float) (Math.random() * 360));
        createdMarker.setAnimation(animation);
        createdMarker.startAnimation();
    }

    /**
     * Removes and destroys every car marker and empties the list, like the first half of addCars.
     */
    public void clearCarMarkers() {
        Stream.of(carMarkers).forEach(MapViewController::removeAndDestroyCarMarker);
        carMarkers.clear();
    }

    private static void removeAndDestroyCarMarker(Marker marker) {
        marker.remove();
        marker.destroy();
    }

    /**
     * Destroys the map marker behind each wrapper field and sets the field to null, so the next
     * show method builds fresh wrappers. Car markers are only removed here, not destroyed, and
     * then the list is emptied. The circle, route lines and the history markers from showTracePath
     * and status 45 are not held in fields, so this method does not reach them; only aMap.clear in
     * clear does.
     */
    private void clearMarkers() {
        if (preCostStartMarker != null) {
            Marker marker = preCostStartMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            preCostStartMarker = null;
        }
        if (preCostEndMarker != null) {
            Marker marker = preCostEndMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            preCostEndMarker = null;
        }
        if (pickUpMarker != null) {
            Marker marker = pickUpMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            pickUpMarker = null;
        }
        if (setOffMarker != null) {
            Marker marker = setOffMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            setOffMarker = null;
        }

        if (driverArriveMarker != null) {
            Marker marker = driverArriveMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            driverArriveMarker = null;
        }
        if (smoothMoveMarker != null) {
            Marker marker = smoothMoveMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            smoothMoveMarker = null;
        }

        if (driverArrivedTimeMarker != null) {
            Marker marker = driverArrivedTimeMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            driverArrivedTimeMarker = null;
        }
        if (inJourneyMarker != null) {
            Marker marker = inJourneyMarker.getMarker();
            if (marker != null) {
                marker.destroy();
            }
            inJourneyMarker = null;
        }
        if (infoMarker != null) {
            infoMarker.destroy();
            infoMarker = null;
        }

        if (carMarkers != null) {
            Stream.of(carMarkers).forEach(MapViewController::removeIfPresent);
            carMarkers.clear();
        }
    }

    private static void removeIfPresent(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void showSetOffMarker(OrderBean order) {
        // clearMarkers sets setOffMarker to null, so the null check below always creates a new
        // marker.
        clearMarkers();
        // Booking points are "longitude,latitude" strings, so index 1 is the latitude and index 0
        // the longitude: "120.5,30.2" becomes LatLng(30.2, 120.5).
        String[] startLngLat = order.getBookingStartPoint().split(",");
        if (setOffMarker == null) {
            setOffMarker = new WaitPickUpCountTimeMarker(mapView.getContext(), mapView.getMap());
        }
        setOffMarker.setPosition(new LatLng(Double.parseDouble(startLngLat[1]), Double.parseDouble(startLngLat[0])));
    }

    public void handleStatusMessage(Message msg) {
        if (msg.what != 36) {
            return;
        }
    }

    /**
     * Expects driverArrivedInfoWindow to exist already; status 25 creates and installs it before
     * calling this. The camera moves to latestPoint, while the marker sits at the booking start.
     * driverArrivedSeconds is divided by 1000, so it is read as milliseconds.
     */
    @Override
    public void showDriverArrivedMarker(OrderBean order, LatLng latestPoint, long driverArrivedSeconds) {
        clearMarkers();
        setMapCameraPos(latestPoint, false);
        driverArrivedActive = true;
        String[] startLngLat = order.getBookingStartPoint().split(",");

        MarkerOptions markerOption = new MarkerOptions().
                position(new LatLng(Double.parseDouble(startLngLat[1]), Double.parseDouble(startLngLat[0])))
                .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)));

        infoMarker = aMap.addMarker(markerOption);
        // A repeated arrival replaces the running count.
        if (driverTimer != null) {
            driverTimer.cancel();
        }
        driverTimer = new Timer();
        int[] seconds = {0};
        seconds[0] += (driverArrivedSeconds / 1000);
        // The task first runs with no delay and then every second on the Timer thread, so the
        // first value shown is the base plus one: 90000 ms gives 91, then 92 and so on. It stops
        // itself once driverArrivedActive is false or infoMarker is gone.
        driverTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                seconds[0]++;
                driverArrivedInfoWindow.setRemainSeconds(seconds[0]);
                if (driverArrivedActive && infoMarker != null) {
                    infoMarker.showInfoWindow();
                } else {
                    driverTimer.cancel();

                }
            }
        }, 0, 1000);
    }

    @Override
    public void showInJourneyMarker(OrderBean order) {
        // Tracked markers are cleared even when the order has no id, so such an order leaves the
        // map without a destination marker.
        clearMarkers();
        if (order.getOrderId() == null) {
            return;
        }
        // The booking end point uses the same "longitude,latitude" order as the start point.
        String[] split = order.getBookingEndPoint().split(",");
        if (inJourneyMarker == null) {
            inJourneyMarker = new InJourneyCountTimeMarker(mapView.getContext(), mapView.getMap());
        }
        inJourneyMarker.setPosition(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
    }

    /**
     * Draws a finished trip's path with start and end badges and needs at least two points. The
     * polyline is built from the full list before the first element is removed from the caller's
     * list, so the start badge sits on the second original point. For [A, B, C] the line runs
     * A-B-C, the start badge is at B and the end badge at C; with two points both badges land on
     * the second.
     */
    @Override
    public void showTracePath(ArrayList<Point> tracePointList) {
        if (tracePointList == null || tracePointList.size() < 2) {
            return;
        }

        List<LatLng> points = Stream.of(tracePointList).map(MapViewController::toLatLng).collect(Collectors.toList());

        tracePointList.remove(0);
        Point tracePointStart = tracePointList.get(0);
        Point tracePointEnd = tracePointList.get(tracePointList.size() - 1);

        HistoryPathStartMarker hMarkerStart = new HistoryPathStartMarker(context, aMap);
        hMarkerStart.setPosition(new LatLng(tracePointStart.lat, tracePointStart.lng));
        HistoryPathEndMarker hMarkerEnd = new HistoryPathEndMarker(context, aMap);
        hMarkerEnd.setPosition(new LatLng(tracePointEnd.lat, tracePointEnd.lng));

        if (routeOverlay == null) {
            routeOverlay = new RoutePolylineDrawer(context, aMap, 5, ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // The mapped points go to the shared overlay, which then draws the polyline and moves the
        // camera to fit its span.
        routeOverlay.prependPoints(points);
        routeOverlay.drawPolyline();
        routeOverlay.zoomToSpan();
    }


    private static LatLng toLatLng(Point point) {
        return new LatLng(point.lat, point.lng);
    }

    @Override
    public void cancelTimer() {
        // The flags are cleared before cancelling, so a tick already in progress sees false and
        // stops its own timer as well. Each timer field may still be null when its show method has
        // not run.
        driverArrivedActive = false;
        waitingActive = false;
        journeyActive = false;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (driverTimer != null) {
            driverTimer.cancel();
        }
        if (circleTimer != null) {
            circleTimer.cancel();
        }
    }

    /**
     * Animates the camera to the point at defaultZoom while camera reporting is suppressed.
     * Reporting resumes 50 ms after the animation finishes through the main-thread handler, or at
     * once if it is cancelled.
     */
    @Override
    public void setMapCameraPos(LatLng latlng, boolean animate) {
        AMap.CancelableCallback callback = new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                handler.postDelayed(this::enableCameraCallback, 50);
            }

            @Override
            public void onCancel() {
                cameraCallbackEnabled = true;
            }

            private void enableCameraCallback() {
                cameraCallbackEnabled = true;
            }
        };

        cameraCallbackEnabled = false;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, defaultZoom), callback);
    }

    @Override
    public void setMapCameraPos(LatLonPoint latLng, boolean animate) {
        setMapCameraPos(new LatLng(latLng.getLatitude(), latLng.getLongitude()), animate);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only moves made while reporting is enabled, which are user gestures, are announced as
        // the center starting to change.
        if (cameraCallbackEnabled) {
            GoMessageSender.notifyMapCenterChanging();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Logger.d("onCameraChangeFinish");
        // A finish that arrives while reporting is suppressed is not announced but turns reporting
        // back on, so the next user move is reported even if the delayed re-enable has not run
        // yet.
        if (cameraCallbackEnabled) {
            GoMessageSender.notifyMapCenterChanged(cameraPosition.target, true);
        } else {
            cameraCallbackEnabled = true;
        }
    }

    @Override
    public void showSettlementCompleted() {

    }

    /**
     * Handles a price result (what 0, parcel key "pre_cost_success"). It acts only when both
     * badges from showPreCostRouter exist and the stored pre-order info has both positions. The
     * start badge then shows the nearest car's minutes and the end badge the formatEta arrival
     * time for the cost time. A non-empty allowance raises the bottom padding to 340 for service
     * type 1 or 380 otherwise, and the route is fitted again.
     */
    public void handlePreCostMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        Bundle data = msg.getData();
        ResultPreCost preCost = data.getParcelable("pre_cost_success");
        PreOrderInfoBean preOrderInfoBean = TApp.getInstance().getPreOrderInfo();
        if (preOrderInfoBean == null) {
            return;
        }

        if (preCost != null && preOrderInfoBean != null) {
            if (preCostStartMarker != null && preCostEndMarker != null) {
                if (preOrderInfoBean.getStartPosition() == null || preOrderInfoBean.getEndPosition() == null) {
                    return;
                }

                preCostStartMarker.setText(String.valueOf(TApp.getInstance().nearestCarMinutes));
                preCostEndMarker.setText(formatEta((long) preCost.getCostTime()));
                if (!TextUtils.isEmpty(preCost.getAllowance())) {
                    hasAllowance = true;
                    if (routeOverlay == null) {
                        return;
                    }

                    if (preOrderInfoBean.getServiceType() == 1) {
                        routeOverlay.setPadding(100, 60, 100, 340);
                    } else {
                        routeOverlay.setPadding(100, 60, 100, 380);
                    }

                    routeOverlay.zoomToSpan();
                }
            }
        }

    }

    public void handleStartLocationMessage(Message msg) {
        Bundle data = msg.getData();
        // The selected tip arrives under "selected_start_location". Tips without a point are
        // ignored, and the camera move suppresses camera reporting as in setMapCameraPos.
        Tip tip = data.getParcelable("selected_start_location");
        if (tip == null) {
            return;
        }
        if (tip.getPoint() != null) {
            setMapCameraPos(tip.getPoint(), true);
        }
    }

    /**
     * Otto calls this for each Message posted on AppBus, and what picks the action. 0 updates the
     * price badges, 10 recenters by the current status, and 11 centers on a chosen start location.
     * 13 stops the waiting window and all timers, but only when a waiting window exists. 36 stops
     * the waiting window without touching the timers.
     */
    @Subscribe
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                handlePreCostMessage(msg);
                break;
            case 10:
                moveCameraToOrderStart();
                break;
            case 11:
                handleStartLocationMessage(msg);
                break;
            case 13:
                if (waitingInfoWindow != null) {
                    waitingInfoWindow.stop();
                    cancelTimer();
                }
                break;
            case 36:
                if (waitingInfoWindow != null) {
                    waitingInfoWindow.stop();
                }
                handleStatusMessage(msg);
                break;
        }
    }

    /**
     * Status 10 animates to the booking start at defaultZoom, skipping empty strings and strings
     * with fewer than two parts. Status -2 requests a fresh location fix, and other statuses do
     * nothing. Unlike setMapCameraPos, this move leaves camera reporting enabled.
     */
    private void moveCameraToOrderStart() {
        int status = this.status;
        switch (status) {
            case 10:
                if (order == null) {
                    return;
                }
                String bookingStartPoint = order.getBookingStartPoint();
                if (TextUtils.isEmpty(bookingStartPoint)) {
                    return;
                }

                String[] split = bookingStartPoint.split(",");
                if (split.length < 2) {
                    return;
                }

                LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                CameraPosition cameraPosition = new CameraPosition(latLng, defaultZoom, 0, 0);
                mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                break;
            case -2:
                requestLocation();
                break;
        }
    }

    @Override
    public void onOrderStatusChanged(int status, PreOrderInfoBean preOrderInfoBean, OrderBean orderBean) {
        // The status and order are stored before any branch runs, so later bus messages handled by
        // moveCameraToOrderStart see the new state even when a branch returns early.
        this.status = status;
        order = orderBean;
        switch (status) {
            // A full reset: clear the map, listen for camera moves, show the user's position,
            // request a fix, configure controls and zoom bounds, and hide any leftover route line.
            case -2:
                clear();
                registerCameraChangedListener();
                showMyLocationMarker();
                requestLocation();
                initMapUI();
                initZoom();
                cancelTimer();
                if (driveRouterManager != null) {
                    driveRouterManager.setPolylineVisible(false);
                }
                break;
            // A route preview from the pre-order info, which must be non-null here. Zero times are
            // passed, so the start badge reads "0" until handlePreCostMessage replaces it.
            case -1:
                clear();
                unregisterCameraChangedListener();
                if (preOrderInfoBean.getStartPosition() == null ||
                        preOrderInfoBean.getEndPosition() == null) {
                    return;
                }

                LatLonPoint start = preOrderInfoBean.getStartPosition().getPoint();
                LatLonPoint end = preOrderInfoBean.getEndPosition().getPoint();
                if (start == null || end == null) {
                    return;
                }

                showPreCostRouter(preOrderInfoBean.getServiceType(), preOrderInfoBean.getStartPosition().getPoint(), preOrderInfoBean.getEndPosition().getPoint(), 0, 0);
                break;
            // Prefers the order's booking start and its createDate. Otherwise it uses the
            // pre-order start with createDate 0, which gives a full 30-second first countdown.
            case 10:
                clear();
                unregisterCameraChangedListener();

                if (preOrderInfoBean == null && orderBean == null) {
                    return;
                }

                if (orderBean != null && orderBean.getBookingStartPoint() != null) {
                    long createDate = orderBean.getCreateDate();
                    String address = orderBean.getBookingStartPoint();
                    String[] split = address.split(",");

                    showWaitingReplyMarker(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])), createDate);
                } else if (preOrderInfoBean.getStartPosition() != null) {
                    LatLonPoint startPoint = preOrderInfoBean.getStartPosition().getPoint();
                    unregisterCameraChangedListener();

                    if (startPoint == null) {
                        return;
                    }

                    showWaitingReplyMarker(MapUtils.toLatLng(startPoint), 0L);
                }
                break;
            // Does not call clear. Timers and the circle are stopped here, and showSetOffMarker
            // clears the tracked markers itself.
            case 20:
                cancelTimer();
                if (radiusCircle != null) {
                    radiusCircle.remove();
                }
                unregisterCameraChangedListener();
                showSetOffMarker(orderBean);
                mapView.getMap().setInfoWindowAdapter(infoWindowAdapter);
                break;
            // A finished-trip view with badges at the booking start and end. The camera fits both,
            // with 48 dp on three sides and 348 dp passed as the last padding argument.
            case 45:
                clear();
                if(orderBean!=null) {
                    String startLocation = orderBean.getBookingStartPoint();
                    String[] startSplit = startLocation.split(",");
                    LatLng startLatLng = new LatLng(Double.parseDouble(startSplit[1]), Double.parseDouble(startSplit[0]));

                    String endLocation = orderBean.getBookingEndPoint();
                    String[] endSplit = endLocation.split(",");
                    LatLng endLatLng = new LatLng(Double.parseDouble(endSplit[1]), Double.parseDouble(endSplit[0]));

                    HistoryPathStartMarker hMarkerStart = new HistoryPathStartMarker(context, aMap);
                    hMarkerStart.setPosition(startLatLng);
                    HistoryPathEndMarker hMarkerEnd = new HistoryPathEndMarker(context, aMap);
                    hMarkerEnd.setPosition(endLatLng);

                    int paddingTop = DensityUtil.dp2px(context, 300.0F);
                    int padding = DensityUtil.dp2px(context, 48.0F);

                    LatLngBounds.Builder boundBuilder = LatLngBounds.builder();
                    boundBuilder.include(startLatLng);
                    boundBuilder.include(endLatLng);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                            boundBuilder.build(),
                            padding,
                            padding,
                            padding,
                            paddingTop + padding
                    ));
                }

                break;

            case 25:
                unregisterCameraChangedListener();
                // The adapter is created once and installed before showDriverArrivedMarker, whose
                // timer writes to it on its very first run.
                if (driverArrivedInfoWindow == null) {
                    driverArrivedInfoWindow = new DriverArriveInfoWindow(context);
                }
                aMap.setInfoWindowAdapter(driverArrivedInfoWindow);
                if (orderBean != null) {
                    String[] startLngLat = orderBean.getBookingStartPoint().split(",");
                    LatLng startPoint = new LatLng(Double.parseDouble(startLngLat[1]), Double.parseDouble(startLngLat[0]));
                    showDriverArrivedMarker(orderBean, startPoint, orderBean.getArriveIntervalDate());
                }

                break;
            // Statuses 30 and 35 do the same thing: hide the user's position, stop the timers,
            // show the destination marker and install the distance info window.
            case 30:
                unregisterCameraChangedListener();
                cancelTimer();
                markerManager.toggleMyLocation(false, false);
                showInJourneyMarker(orderBean);
                mapView.getMap().setInfoWindowAdapter(infoWindowAdapter);
                break;
            case 35:
                unregisterCameraChangedListener();
                cancelTimer();
                markerManager.toggleMyLocation(false, false);
                showInJourneyMarker(orderBean);
                mapView.getMap().setInfoWindowAdapter(infoWindowAdapter);
                break;
            case 42:
                // Makes no map change itself and only sends order state -2 through
                // GoMessageSender.
                GoMessageSender.notifyOrderState(-2);
                break;
        }
    }


    public void requestLocation() {
        // Each call asks LocationClientFactory for a client, with onLocationReceived as the
        // callback for the result.
        LocationClientFactory.createClient(context, MapViewController.this::onLocationReceived);
    }

    /**
     * On success, announces that the center is changing, suppresses camera reporting and animates
     * to the fix at defaultZoom. A permission error is passed on through GoMessageSender, and any
     * other error shows a short toast.
     */
    private void onLocationReceived(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();

            LatLng location = new LatLng(latitude, longitude);

            GoMessageSender.notifyMapCenterChanging();
            cameraCallbackEnabled = false;

            CameraPosition cameraPosition = new CameraPosition(location, defaultZoom, 0, 0);
            AMap.CancelableCallback cameraCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // The new center is announced here directly, because the suppressed camera
                    // callbacks will not report this move.
                    GoMessageSender.notifyMapCenterChanged(location, true);

                    handler.postDelayed(this::enableCameraCallback, 50);
                }

                private void enableCameraCallback() {
                    cameraCallbackEnabled = true;
                }

                @Override
                public void onCancel() {
                    GoMessageSender.notifyMapCenterChanged(location, true);

                    cameraCallbackEnabled = true;
                }
            };
            mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), cameraCallback);
        } else if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
            GoMessageSender.notifyLocationPermissionDenied();
        } else {
            Toast.makeText(context, R.string.get_location_err, Toast.LENGTH_SHORT).show();
        }
    }


}
