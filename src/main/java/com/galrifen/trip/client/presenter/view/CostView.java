package com.galrifen.trip.client.presenter.view;

import android.content.Context;

import com.galrifen.trip.client.model.bean.ResultPreCost;
import com.galrifen.trip.client.presenter.emum.NetState;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The fare-estimate card driven by OrderPlacePresenter.
 */
public interface CostView extends BaseView {

    /**
     * The presenter holds the context only through this reference.
     */
    WeakReference<Context> getContextRef();

    void setCosts(List<ResultPreCost> costs);

    void setSubmitEnabled(boolean enabled);

    void showProgress();

    void hideProgress();

    /**
     * An immediate order was created.
     */
    void navigateToOrderCreated();

    /**
     * A booked or airport order was created.
     */
    void finishOrderPlace();

    void onCostError();

    void showHelpDialog();

    void onDataReset();

    void onCleared();

    void onNetStateChanged(NetState state);
}
