/*
 * Stand-in for the AMap map SDK's AMap controller (no map service or renderer here). It keeps the
 * camera and the markers, circles and polylines it is given, answers what is read back (camera,
 * zoom, projection through a linear mapping), shows a marker's info window as a child of the
 * MapView, and calls its listeners on the main thread: camera change (after each move, and while
 * the map is dragged), map loaded (after MapView.onCreate), marker click and map click (taps).
 * moveCamera applies at once; animateCamera applies on the next main-loop turn and then calls
 * onFinish, or onCancel when another move comes first.
 */
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.OverlayHost;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        long getInfoWindowUpdateTime();
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final float DEFAULT_ZOOM = 10;
    /** Marker hit size when a marker has no icon, in pixels. */
    private static final int DEFAULT_MARKER_SIZE = 48;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final OverlayHost host = new Host();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera;
    private float minZoom = 3;
    private float maxZoom = 20;
    private int centerX = -1;
    private int centerY = -1;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private volatile Marker infoWindowMarker;
    private View infoWindowView;
    private Runnable pendingMove;
    private CancelableCallback pendingCallback;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private String customMapStylePath;
    private boolean mapCustomEnable;
    private String mapLanguage = "zh_cn";

    AMap(MapView mapView) {
        this.mapView = mapView;
        LatLng target = new LatLng(doubleProperty("standin.location.lat", 22.5431),
                doubleProperty("standin.location.lng", 114.0579));
        camera = new CameraPosition(target, DEFAULT_ZOOM, 0, 0);
    }

    private static double doubleProperty(String name, double defaultValue) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(host, options);
        markers.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(host, options);
        circles.add(circle);
        mapView.postInvalidate();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(host, options);
        polylines.add(polyline);
        mapView.postInvalidate();
        return polyline;
    }

    /** The visible markers whose position falls inside the map view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> result = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.isVisible() && marker.getPosition() != null) {
                Point p = toScreen(marker.getPosition());
                if (p.x >= 0 && p.y >= 0 && p.x <= mapView.getWidth() && p.y <= mapView.getHeight()) {
                    result.add(marker);
                }
            }
        }
        return result;
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Circle circle : new ArrayList<>(circles)) {
            circle.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        runOnMain(this::hideInfoWindowNow);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection;
    }

    public void moveCamera(final CameraUpdate update) {
        runOnMain(() -> {
            cancelPendingMove();
            setCamera(update.apply(this));
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * Unlike the SDK, which animates the camera over a duration, this stub posts a single jump to
     * the final position on the next main-loop turn and then calls onFinish. Any move made before
     * that turn cancels it through cancelPendingMove.
     */
    public void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        runOnMain(() -> {
            cancelPendingMove();
            pendingCallback = callback;
            pendingMove = () -> {
                pendingMove = null;
                pendingCallback = null;
                setCamera(update.apply(this));
                if (callback != null) {
                    callback.onFinish();
                }
            };
            mainHandler.post(pendingMove);
        });
    }

    public void stopAnimation() {
        runOnMain(this::cancelPendingMove);
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
    }

    /** Puts the camera target at this pixel of the map view instead of its centre. */
    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
        runOnMain(this::positionInfoWindow);
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The custom style path, the custom-style switch and the map language are only stored here.
     * Nothing in this stub reads them, whereas the SDK restyles the map or relabels it with them.
     */
    public void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public void setMapLanguage(String language) {
        mapLanguage = language;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only a flag here; unlike the SDK, enabling it draws no location marker and starts no
        // positioning.
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    // ---- listeners ----

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    // ---- used by MapView, CameraUpdate and Projection ----

    void onMapCreated() {
        // The SDK calls onMapLoaded once the map has actually loaded. This stub has nothing to
        // load, so it posts the call to the next main-loop turn after MapView.onCreate.
        mainHandler.post(() -> {
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        });
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    void destroy() {
        cancelPendingMove();
        hideInfoWindowNow();
        mainHandler.removeCallbacksAndMessages(null);
        cameraChangeListener = null;
        mapLoadedListener = null;
        markerClickListener = null;
        mapClickListener = null;
    }

    /** Moves the camera by a drag of (dx, dy) pixels; the map content follows the finger. */
    void dragBy(float dx, float dy) {
        cancelPendingMove();
        double k = pixelsPerDegree(camera.zoom);
        LatLng target = new LatLng(camera.target.latitude + dy / k, camera.target.longitude - dx / k);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        positionInfoWindow();
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void dragFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** A tap at (x, y): the topmost marker under it is clicked, else the map is. */
    void tap(float x, float y) {
        List<Marker> candidates = new ArrayList<>(markers);
        Collections.sort(candidates, (a, b) -> Float.compare(b.getZIndex(), a.getZIndex()));
        for (Marker marker : candidates) {
            if (marker.isVisible() && marker.getPosition() != null && hits(marker, x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        hideInfoWindowNow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void layoutChanged() {
        positionInfoWindow();
    }

    /**
     * The bounds are fitted with this stub's linear degree-to-pixel mapping, not with the SDK's
     * Mercator one, so the zoom can differ from the SDK's. While the view has no size yet, only
     * the target moves to the bounds' centre and the zoom is kept.
     */
    CameraPosition cameraForBounds(LatLngBounds bounds, int left, int right, int top, int bottom) {
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width <= 0 || height <= 0) {
            return new CameraPosition(center, camera.zoom, camera.tilt, camera.bearing);
        }
        double availableWidth = Math.max(1, width - left - right);
        double availableHeight = Math.max(1, height - top - bottom);
        double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
        double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-9);
        double fit = Math.min(availableWidth * 360 / (256 * lngSpan), availableHeight * 360 / (256 * latSpan));
        float zoom = clampZoom((float) (Math.log(fit) / Math.log(2)));
        double k = pixelsPerDegree(zoom);
        // the bounds' centre goes to the centre of the padded rectangle
        double rectX = left + availableWidth / 2;
        double rectY = top + availableHeight / 2;
        LatLng target = new LatLng(center.latitude + (rectY - centerY()) / k,
                center.longitude - (rectX - centerX()) / k);
        return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
    }

    /**
     * Unlike the SDK's projection, this ignores the camera's tilt and bearing and only shifts and
     * scales around the centre pixel.
     */
    Point toScreen(LatLng latLng) {
        CameraPosition c = camera;
        double k = pixelsPerDegree(c.zoom);
        double x = centerX() + (latLng.longitude - c.target.longitude) * k;
        double y = centerY() - (latLng.latitude - c.target.latitude) * k;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreen(float x, float y) {
        CameraPosition c = camera;
        double k = pixelsPerDegree(c.zoom);
        return new LatLng(c.target.latitude - (y - centerY()) / k, c.target.longitude + (x - centerX()) / k);
    }

    // ---- internals ----

    private static double pixelsPerDegree(float zoom) {
        // Unlike the AMap SDK, whose map uses a Mercator projection, this stub converts degrees to
        // pixels linearly, with the same scale for latitude and longitude. At zoom 10 that is 256
        // × 1024 / 360 ≈ 728.2 pixels per degree.
        return 256 * Math.pow(2, zoom) / 360;
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private int centerX() {
        return centerX >= 0 ? centerX : mapView.getWidth() / 2;
    }

    private int centerY() {
        return centerY >= 0 ? centerY : mapView.getHeight() / 2;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void cancelPendingMove() {
        if (pendingMove != null) {
            mainHandler.removeCallbacks(pendingMove);
            CancelableCallback callback = pendingCallback;
            pendingMove = null;
            pendingCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * Unlike the SDK, every move here reports onCameraChange and then onCameraChangeFinish at
     * once, with no intermediate positions in between.
     */
    private void setCamera(CameraPosition position) {
        camera = new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
        positionInfoWindow();
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    private boolean hits(Marker marker, float x, float y) {
        Point p = toScreen(marker.getPosition());
        BitmapDescriptor icon = marker.getIcon();
        int width = icon != null && icon.getWidth() > 1 ? icon.getWidth() : DEFAULT_MARKER_SIZE;
        int height = icon != null && icon.getHeight() > 1 ? icon.getHeight() : DEFAULT_MARKER_SIZE;
        float left = p.x - width * marker.getAnchorU();
        float top = p.y - height * marker.getAnchorV();
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    private void showInfoWindowNow(Marker marker) {
        if (!markers.contains(marker) || !marker.isVisible()) {
            return;
        }
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    view = frame(contents);
                }
            }
        } else if (marker.getTitle() != null) {
            TextView text = new TextView(mapView.getContext());
            text.setTextColor(Color.BLACK);
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = frame(text);
        }
        if (view == null) {
            hideInfoWindowNow();
            return;
        }
        if (view != infoWindowView) {
            hideInfoWindowNow();
            detach(view);
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            infoWindowView = view;
        }
        infoWindowMarker = marker;
        positionInfoWindow();
    }

    private View frame(View contents) {
        detach(contents);
        FrameLayout frame = new FrameLayout(mapView.getContext());
        frame.setBackgroundColor(Color.WHITE);
        int padding = 8;
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(contents);
        return frame;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void hideInfoWindowNow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    private void positionInfoWindow() {
        Marker marker = infoWindowMarker;
        View view = infoWindowView;
        if (marker == null || view == null || marker.getPosition() == null) {
            return;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Point p = toScreen(marker.getPosition());
        BitmapDescriptor icon = marker.getIcon();
        int iconHeight = icon == null ? 0 : icon.getHeight();
        view.setTranslationX(p.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(p.y - iconHeight * marker.getAnchorV() - view.getMeasuredHeight());
    }

    /** What the markers, circles and polylines of this map call back. */
    private final class Host implements OverlayHost {
        @Override
        public void removeOverlay(Object overlay) {
            markers.remove(overlay);
            circles.remove(overlay);
            polylines.remove(overlay);
            if (overlay == infoWindowMarker) {
                runOnMain(AMap.this::hideInfoWindowNow);
            }
            mapView.postInvalidate();
        }

        @Override
        public void showInfoWindow(final Marker marker) {
            runOnMain(() -> showInfoWindowNow(marker));
        }

        @Override
        public void hideInfoWindow(final Marker marker) {
            runOnMain(() -> {
                if (infoWindowMarker == marker) {
                    hideInfoWindowNow();
                }
            });
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }

        @Override
        public void overlayChanged(Object overlay) {
            if (overlay == infoWindowMarker) {
                runOnMain(AMap.this::positionInfoWindow);
            }
            mapView.postInvalidate();
        }
    }
}
