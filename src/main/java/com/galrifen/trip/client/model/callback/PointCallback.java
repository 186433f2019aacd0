package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.Point;

import java.util.ArrayList;

public interface PointCallback extends BaseCallback {

    /**
     * The point list arrives inside a BaseBean wrapper.
     */
    void onPointsLoaded(BaseBean<ArrayList<Point>> bean);
}
