package com.galrifen.trip.client.ui.map.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * Description: 路线绘制器
 */
public interface RouteCallback {
    //绘制路线回调，path是路线的完整描述
    void setPath(LatLonPoint start, LatLonPoint end, DrivePath path);

    //绘制路线的折线图
    void drawPolyline();

    //调整镜头，显示整个路线
    void zoomToSpan();

    //清空所有数据
    void clear();
}
