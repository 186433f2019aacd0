/*
 * Stand-in for the AMap map SDK's MapView (no map tiles or renderer here): a plain view that draws
 * a solid background, owns the stand-in AMap, hosts the marker info window, and turns a drag into
 * camera moves and a tap into a marker or map click.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    /** A pale land colour, so the map area shows and overlaid text stays readable. */
    private static final int BACKGROUND_COLOR = 0xFFE8EEDF;
    private static final String KEY_TARGET = "standin.amap.camera.target";
    private static final String KEY_ZOOM = "standin.amap.camera.zoom";

    private AMap map;
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        MapsInitializer.initialize(context);
        setBackgroundColor(BACKGROUND_COLOR);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        AMap aMap = getMap();
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TARGET)) {
            LatLng target = savedInstanceState.getParcelable(KEY_TARGET);
            aMap.restoreCamera(new CameraPosition(target, savedInstanceState.getFloat(KEY_ZOOM), 0, 0));
        }
        aMap.onMapCreated();
    }

    /**
     * Empty here, and onPause below is empty too, while AMap's MapView resumes and pauses drawing
     * the map in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null && outState != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putParcelable(KEY_TARGET, camera.target);
            outState.putFloat(KEY_ZOOM, camera.zoom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null) {
            map.layoutChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AMap aMap = getMap();
        float x = event.getX();
        float y = event.getY();
        // Only one pointer is followed: a move past the touch slop drags the camera, and a touch
        // that never becomes a drag is a tap. A second finger falls to the default case or is
        // ignored, so the pinch zoom and other two-finger gestures that AMap's MapView answers do
        // nothing here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && aMap.getUiSettings().isScrollGesturesEnabled()
                        && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    aMap.dragBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    aMap.dragFinished();
                } else {
                    performClick();
                    aMap.tap(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    aMap.dragFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
