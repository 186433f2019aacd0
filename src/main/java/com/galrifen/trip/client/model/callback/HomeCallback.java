/*
 * Gathers many unrelated results in one listener: nearby cars, a located city with its
 * coordinates, socket info, order status and cancellation, SeeProcBean, activities, flight infos
 * and flight airports. All of them are wrapped in BaseBean except the socket info.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckAroundCarsBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.FlightAirportsBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.HomeActivityBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.model.bean.SocketInfoResponse;

import java.util.ArrayList;

public interface HomeCallback extends BaseCallback {

    void onAroundCars(BaseBean<ArrayList<CheckAroundCarsBean>> bean);


    /**
     * The latitude and longitude arrive as separate doubles next to the CityBean result.
     */
    void onCityLocated(BaseBean<CityBean> bean, double latitude, double longitude);

    /**
     * Unlike the other methods here, it takes a SocketInfoResponse directly instead of a BaseBean
     * wrapper.
     */
    void onSocketInfo(SocketInfoResponse bean);

    void onOrderStatus(BaseBean<OrderBean> bean);

    /**
     * Carries the same payload type as onOrderStatus, so only the method called tells a
     * cancellation from a status result.
     */
    void onOrderCancelled(BaseBean<OrderBean> bean);

    void onSeeProc(BaseBean<SeeProcBean> bean);

    void onActivities(BaseBean<HomeActivityBean> bean);

    void onFlightInfos(BaseBean<ArrayList<FlightInfoBean>> bean);

    void onFlightAirports(BaseBean<ArrayList<FlightAirportsBean>> bean);
}
