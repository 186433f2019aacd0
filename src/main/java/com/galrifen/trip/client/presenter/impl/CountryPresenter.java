/*
 * Loads a list of country entries through a CountryModel and gives a successful result to the
 * attached view, or shows the server message as a toast. attachView must run before loadCountries,
 * because it creates the model and registers this presenter as the model's callback. setActivity
 * supplies the host whose context the toast uses. The model answers through onCountriesLoaded.
 */
package com.galrifen.trip.client.presenter.impl;

import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CountryBean;
import com.galrifen.trip.client.model.callback.CountryCallback;
import com.galrifen.trip.client.model.request.CountryModel;
import com.galrifen.trip.client.presenter.view.CountryCodeView;
import com.galrifen.trip.client.ui.Navigator;

import java.util.ArrayList;

public class CountryPresenter extends BasePresenter<CountryCodeView> implements CountryCallback {

    public static final String TAG = "k";

    private CountryModel model;
    private CountryCodeView view;

    public void attachView(CountryCodeView countryCodeView) {
        model = new CountryModel();
        model.setCallback(this);
        view = countryCodeView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    @Override
    public void onErrorCode(int errCode) {

    }

    public void loadCountries() {
        model.loadCountries();
    }

    @Override
    public void onCountriesLoaded(BaseBean<ArrayList<CountryBean>> responseBean) {
        int code = responseBean.getCode();
        Logger.d(code);
        // Code 0 is the only success value. Any other code leaves the view untouched and toasts
        // the server message; the "" + prefix turns a null message into the text "null" instead of
        // failing.
        if (code == 0) {
            ArrayList<CountryBean> data = responseBean.getData();
            view.showCountries(data);
        } else {
            Toast.makeText(hostView.getContext(), "" + responseBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
