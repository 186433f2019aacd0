/*
 * Turns a driving path into one ordered list of map points, draws it as a polyline with a fixed
 * width and color, and moves the camera to fit it. setPath fills the list with the start, each
 * step's polyline points and the end; drawPolyline and zoomToSpan read that list, and clear
 * empties it. prependPoints puts extra points ahead of the route. Sizes given to the constructor
 * and setPadding are in dp and converted to pixels.
 */
package com.galrifen.trip.client.ui.map.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.annimon.stream.Stream;
import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.presenter.util.LatLngConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:车辆路线规划绘制.
 */
public class RoutePolylineDrawer implements RouteCallback {
    private AMap map;
    private ArrayList<LatLng> points = new ArrayList<>();
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private Context context;
    private int lineWidth;
    private int lineColor;
    private LatLng startLatLng;
    private LatLng endLatLng;

    /**
     * lineWidth:线条宽度
     * lineColor:线条颜色
     */
    public RoutePolylineDrawer(Context context, AMap map, int lineWidth, int lineColor) {
        this.context = context;
        this.map = map;
        // A width of zero or less falls back to 2 dp.
        this.lineWidth = DensityUtil.dip2px(context, lineWidth > 0 ? lineWidth : 2);
        this.lineColor = lineColor;

        // Default margins leave 260 dp on the left, top and right and 40 dp at the bottom around
        // the framed route.
        paddingRight = paddingTop = paddingLeft = DensityUtil.dip2px(context, 260);
        paddingBottom = DensityUtil.dip2px(context, 40);

    }

    @Override
    public void setPath(LatLonPoint start, LatLonPoint end, DrivePath drivePath) {

        startLatLng = LatLngConverter.toLatLng(start);
        endLatLng = LatLngConverter.toLatLng(end);
        // Appends to the existing list without clearing it, so a second setPath before clear keeps
        // the earlier route's points in front.
        points.add(startLatLng);
        Stream.of(drivePath.getSteps()).forEach(driveStep -> addStepPolyline(driveStep));
        points.add(endLatLng);
    }

    private void addStepPolyline(DriveStep driveStep) {
        final List<LatLng> latLonPoints = Stream.of(driveStep.getPolyline())
                .map(LatLngConverter::toLatLng)
                .toList();
        points.addAll(latLonPoints);
    }

    @Override
    public void drawPolyline() {
        // Adds a new polyline on each call from the points held at that moment; the drawn line is
        // not kept by this class.
        map.addPolyline(new PolylineOptions().addAll(points).width(lineWidth).color(lineColor));
    }

    /**
     * 设置路线的四个边距
     */
    public void setPadding(int left, int right, int top, int bottom) {
        paddingLeft = DensityUtil.dip2px(context, left);
        paddingRight = DensityUtil.dip2px(context, right);
        paddingTop = DensityUtil.dip2px(context, top);
        paddingBottom = DensityUtil.dip2px(context, bottom);
    }

    /**
     * 调整镜头，显示路线
     */
    @Override
    public void zoomToSpan() {
        // Skips when setPath has not run yet; any error from building bounds or moving the camera
        // is printed and swallowed.
        if (startLatLng != null) {
            if (map == null) {
                return;
            }
            try {

                LatLngBounds bounds = buildBounds();
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingTop, paddingRight, paddingBottom));
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 如果需要先把司机到乘客起点的路线加到真正的路线前面，使用该方法插入
     */
    public void prependPoints(List<LatLng> points) {
        // Inserts at index 0, ahead of everything already held, so the prepended points are drawn
        // first and included in the bounds.
        this.points.addAll(0, points);
    }

    /**
     * Includes the start and end, then every point in the list, so the box covers the whole line
     * including any prepended points.
     */
    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startLatLng.latitude, startLatLng.longitude));
        builder.include(new LatLng(endLatLng.latitude, endLatLng.longitude));
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                builder.include(new LatLng(points.get(i).latitude, points.get(i).longitude));
            }
        }
        return builder.build();
    }

    @Override
    public void clear() {
        // Empties only the point list; startLatLng and endLatLng stay set, so a later zoomToSpan
        // still frames just the two endpoints.
        points.clear();
    }


}
