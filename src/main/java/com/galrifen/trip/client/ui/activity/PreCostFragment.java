/*
 * Fragment for an estimated-cost screen with a title bar, time, amount, unit and an order button.
 * onCreateView lets BaseFragment build the view and then binds the fields, and onDestroyView
 * releases them. Back in the title bar is passed to the activity's own back handling.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.fragment.BaseFragment;
import com.galrifen.trip.client.ui.widgets.CancelableOrderButton;

public class PreCostFragment extends BaseFragment implements DTitleBar.TitleBarListener {

    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    @BindView(R.id.tv_pre_time)
    TextView mTvPreTime;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.cb)
    CancelableOrderButton mCb;
    Unbinder unbinder;

    @Override
    public View createContentView() {
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        return LayoutInflater.from(getActivity()).inflate(R.layout.custom_go_precost, null);
    }

    @Override
    public void initTitleBar() {
        titleBar.init(true, "", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);
    }

    @Override public void hideLoading() {

    }

    @Override public void onRightClick() {

    }

    @Override public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public String getPageName() {
        return "预估费用";
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone.
        unbinder.unbind();
    }

}
