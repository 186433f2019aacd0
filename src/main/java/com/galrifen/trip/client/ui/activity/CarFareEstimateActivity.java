/*
 * Screen that only provides its layout; its status bar and view setup do nothing and it reports no
 * page name.
 */
package com.galrifen.trip.client.ui.activity;

import com.galrifen.trip.client.R;

public class CarFareEstimateActivity extends BaseActivity {


    @Override
    public void initStatusBar() {

    }

    @Override
    public void initView() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_fare_estimate;
    }
}
