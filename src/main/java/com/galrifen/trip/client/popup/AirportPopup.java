/*
 * Full-screen, focusable popup with a non-looping wheel of airport names, a city label, and
 * confirm and cancel controls. The constructor inflates the layout, fills the wheel from the given
 * list, then sizes the window. Confirm reports only the selected wheel index, and tapping the city
 * label calls onCityClick. Both go through the FlightInfoPopup.OnSelectListener given to
 * setOnClickPopListener, which must be set before either tap. Cancel just dismisses the popup.
 */
package com.galrifen.trip.client.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.FlightAirportsBean;
import com.galrifen.trip.client.presenter.TApp;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class AirportPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private FlightInfoPopup.OnSelectListener listener;

    private ArrayList<FlightAirportsBean> airports;
    TextView cityNameView;
    private LoopView loopView;

    /**
     * The list must be non-null, because initView reads it while building the wheel.
     */
    public AirportPopup(Context context, ArrayList<FlightAirportsBean> flightInfoBeans) {
        this.context = context;
        this.airports = flightInfoBeans;
        // initView must run first, because initWindow installs the contentView that initView
        // creates.
        initView();
        initWindow();
    }

    public void setCityName(String cityName) {
        if (cityNameView != null) {
            cityNameView.setText(cityName);
        }
    }

    /**
     * Rebuilds only the wheel labels from the new list. The airports field still holds the
     * constructor's list, so a caller mapping the confirmed index back must use the list it passed
     * here.
     */
    public void setAirports(ArrayList<FlightAirportsBean> airports) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < airports.size(); i++) {
            items.add(airports.get(i).getName());
        }
        loopView.setItems(items);
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.view_popup_select_address_ll, null);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cityNameView = contentView.findViewById(R.id.PoPcityName);
        // The label starts from TApp's start city; setCityName can replace it later.
        cityNameView.setText(TApp.getInstance().getStartCity().getCityName());
        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCityClick();
            }
        });

        loopView = contentView.findViewById(R.id.loopView);
        loopView.setNotLoop();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < airports.size(); i++) {
            items.add(airports.get(i).getName());
        }
        loopView.setItems(items);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an index in the wheel's item order, which matches the airport list last
                // used to fill the wheel.
                int position = loopView.getSelectedItem();
                listener.onItemSelected(position);
            }
        });
    }

    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    public void setOnClickPopListener(FlightInfoPopup.OnSelectListener listener) {
        this.listener = listener;
    }
}
