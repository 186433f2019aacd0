/*
 * Loads a list of industry entries and sends a chosen one back. loadTrades asks IndustryModel,
 * whose reply comes to onTradesLoaded; cancelTrade calls ProfileModel2.updateIndustry with an
 * inline callback. attachView creates both models and must run before either call, and setActivity
 * supplies the context used for every toast.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.model.callback.TradeCallback;
import com.galrifen.trip.client.model.request.IndustryModel;
import com.galrifen.trip.client.model.request.ProfileModel2;
import com.galrifen.trip.client.presenter.view.TradeView;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

public class TradeListPresenter extends BasePresenter<TradeView> implements TradeCallback {

    public static final String TAG = "n";

    private IndustryModel model;
    private TradeView view;
    private ProfileModel2 remoteModel;

    public void attachView(TradeView tradeView) {
        model = new IndustryModel();
        model.setListener(this);
        view = tradeView;
        remoteModel = new ProfileModel2();
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {
        // Every error code gets the same network message, whatever its value.
        Toast.makeText(hostView.getContext(), R.string.load_err_check_net, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTradesLoaded(BaseBean<ArrayList<TradeBean>> responseBean) {
        // A null response is dropped without a message. A nonzero code shows the server text,
        // where "" + prints a null message as "null".
        if(responseBean == null){
            return;
        }
        if (responseBean.getCode() != 0) {
            Toast.makeText(hostView.getContext(), "" + responseBean.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<TradeBean> trades = responseBean.getData();
        view.showTrades(trades);
    }

    public void loadTrades() {
        model.loadIndustryInfo();
    }

    /**
     * Sends the given id to updateIndustry. A network failure goes to onErrorCode(-1), which shows
     * a short message to the user.
     */
    public void cancelTrade(int trade) {
        remoteModel.updateIndustry(trade, new HttpManager.ResponseCallback<BaseBean<String>>() {
            @Override
            public void onFailure(Request request, Exception e) {
                onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<String> baseBean) {
                // Only code 0 tells the view; any other code leaves the page as it is and toasts
                // the server message.
                if (baseBean.getCode() == 0) {
                    view.onSubmitSuccess();
                } else {
                    Toast.makeText(hostView.getContext(), "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
