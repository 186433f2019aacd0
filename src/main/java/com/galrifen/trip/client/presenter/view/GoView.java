package com.galrifen.trip.client.presenter.view;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckAroundCarsBean;
import com.galrifen.trip.client.model.bean.FlightAirportsBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.HomeActivityBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.util.ArrayList;

/**
 * The home (map) screen driven by HomePresenter.
 */
public interface GoView extends BaseView {

    void showLoading();

    void hideLoading();

    void moveCameraTo(double lat, double lng);

    void setMapLanguage(String code);

    /**
     * Text of the centre marker, e.g. the minutes to the nearest car.
     */
    void refreshCenterMarker(String text);

    void onMessageShown(String msg);

    void setErrorViewVisible(boolean visible);

    void setPreEndViewClickable(boolean enabled);

    void onOrderStateChanged(int newState);

    void onOrderPolled(OrderBean order);

    /**
     * A pay reminder for an order arrived.
     */
    void openOrderPage(OrderBean order);

    void onOrderStatusLoaded(BaseBean<OrderBean> response);

    void updateSeeStats(SeeProcBean bean);

    void showHomeBanner(HomeActivityBean data);

    void onAroundCars(BaseBean<ArrayList<CheckAroundCarsBean>> data);

    void showFlightList(BaseBean<ArrayList<FlightInfoBean>> response);

    void showAirportList(BaseBean<ArrayList<FlightAirportsBean>> response);

    /**
     * The default config of the located city was stored.
     */
    void loadCityConfig();

    void clearAroundCars();

    /**
     * Closes the reminder page before the pay page opens.
     */
    void openTranslucentPage();

    void onDataReset();

    void onLoadFinished();

    void onNetStateChanged(NetState state);
}
