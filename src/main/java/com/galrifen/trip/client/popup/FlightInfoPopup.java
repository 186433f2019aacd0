/*
 * Full-screen, focusable popup that lists flights on a non-looping wheel, one label per
 * FlightInfoBean in list order. Confirm passes the selected index to the OnSelectListener set
 * through setOnClickPopListener, so the receiver maps it back into its own flight list. Cancel
 * dismisses the popup. AirportPopup uses the same listener interface, including onCityClick for
 * its city label.
 */
package com.galrifen.trip.client.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;

public class FlightInfoPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private OnSelectListener listener;

    private ArrayList<FlightInfoBean> flights;

    public FlightInfoPopup(Context context, ArrayList<FlightInfoBean> flightInfoBeans) {
        this.context = context;
        this.flights = flightInfoBeans;
        initView();
        initWindow();
    }


    private void initView() {
        contentView = View.inflate(context, R.layout.view_popup_address_ll_, null);
        ImageView tv_cancel = contentView.findViewById(R.id.iv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        });

        // Declared final so the confirm click listener can read it.
        final LoopView loopView = contentView.findViewById(R.id.loopView);
        loopView.setNotLoop();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < flights.size(); i++) {
            // The label is the departure city, a dash, the destination city, three spaces, then
            // st, a dash and et; for example X, Y, S and E give "X-Y   S-E".
            items.add(flights.get(i).getDeptCity() + "-"+flights.get(i).getDestCity() + "   " + flights.get(i).getSt() + "-" + flights.get(i).getEt());
        }
        loopView.setItems(items);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    public void setOnClickPopListener(OnSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Shared with AirportPopup; this popup calls only onItemSelected.
     */
    public interface OnSelectListener {
        void onItemSelected(int value);

        void onCityClick();

    }


}
