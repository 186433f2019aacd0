/*
 * Wraps the map library's RouteSearch to issue one asynchronous driving query. Callers set the
 * endpoints with setFromAndTo, the waypoints, avoid areas and preference with setWaypoints, and
 * the listener with setListener, then call search, which builds the query from whatever is stored
 * at that moment. The routing strategy is fixed at construction from the shared default config.
 */
package com.galrifen.trip.client.ui.map;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;

import java.util.List;

public class RouteSearcher {
    private RouteSearch routeSearch;
    private RouteSearch.OnRouteSearchListener listener;
    private List<LatLonPoint> points;
    private List<List<LatLonPoint>> pointGroups;
    private String preference;
    private RouteSearch.FromAndTo fromAndTo;
    /**
     * 路径计算的策略，默认使用14策略，具体根据配置填写
     */
    private int estimateStrategy;

    /**
     * Falls back to strategy 14 when there is no config or its value is empty; a value that is not
     * a whole number makes Integer.parseInt throw NumberFormatException here.
     */
    public RouteSearcher(Context context) {
        routeSearch = new RouteSearch(context);
        DefaultConfigBean config = DefaultConfigManager.getInstance(context).getConfig();
        if (config == null) {
            estimateStrategy = 14;
        } else {
            if (TextUtils.isEmpty(config.getEstimateStrategy())) {
                estimateStrategy = 14;
            } else {
                estimateStrategy = Integer.parseInt(DefaultConfigManager.getInstance(context).getConfig().getEstimateStrategy());
            }
        }

    }

    public void setFromAndTo(RouteSearch.FromAndTo fromAndTo) {
        this.fromAndTo = fromAndTo;
    }

    public void setWaypoints(int estimateStrategy, List<LatLonPoint> points, List<List<LatLonPoint>> pointGroups, String preference) {
        this.points = points;
        this.pointGroups = pointGroups;
        this.preference = preference;
    }

    public void setListener(RouteSearch.OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Throws NullPointerException if setFromAndTo was never called; a null preference is sent as
     * an empty string.
     */
    public void search() {
        if (fromAndTo == null) {
            throw new NullPointerException("fromAndTo can not be null");
        }


        // A null listener leaves any listener set earlier on the RouteSearch in place.
        if (listener != null) {
            routeSearch.setRouteSearchListener(listener);
        }

        // The query uses the endpoints, the configured strategy, and any waypoints, avoid areas and
        // preference set through setWaypoints. The answer arrives later on the listener.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, estimateStrategy, points, pointGroups, preference == null ? "" : preference);
        routeSearch.calculateDriveRouteAsyn(query);
    }
}
