/*
 * Full-screen, focusable popup that offers four dates on a non-looping wheel: yesterday, today,
 * tomorrow and the day after. The dates are formatted yyyy-MM-dd, and today is preselected.
 * Confirm passes the chosen date string, not its index, to a
 * FlightNumberPopup.OnNumberInputListener set through setOnClickPopListener, and cancel dismisses
 * the popup. The dates are computed once, when the popup is built.
 */
package com.galrifen.trip.client.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePopup extends PopupWindow {

    private Context context;
    private View contentView;
    private FlightNumberPopup.OnNumberInputListener listener;


    public TimePopup(Context context) {
        this.context = context;
        initView();
        initWindow();
    }


    private void initView() {
        contentView = View.inflate(context, R.layout.view_popup_wheel_time_ll, null);
        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final LoopView loopView = contentView.findViewById(R.id.loopView);
        loopView.setNotLoop();
        ArrayList<String> items = new ArrayList<>();
        // Offsets -1 to 2 give four consecutive days, so position 1, set below, is offset 0, which
        // is today.
        items.add(TimePopup.formatDateOffset(-1));
        items.add(TimePopup.formatDateOffset(0));
        items.add(TimePopup.formatDateOffset(1));
        items.add(TimePopup.formatDateOffset(2));
        loopView.setItems(items);
        loopView.setCurrentPosition(1);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = loopView.getSelectedItem();
                // items maps the wheel index back to its date label; the list is effectively
                // final, which the anonymous class needs.
                listener.onNumberEntered(items.get(position));
            }
        });
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
            }
        });

    }

    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    public void setOnClickPopListener(FlightNumberPopup.OnNumberInputListener listener) {
        this.listener = listener;
    }

    /**
     * Shifts the current moment by whole days in the default calendar and formats the result.
     * Calendar.add carries across month and year ends, so offset 1 on a month's last day yields
     * the first day of the next month. Returns an empty string if anything throws.
     */
    public static String formatDateOffset(int dayOffset) {
        Date today = new Date();//创建日期对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Calendar tDate = new GregorianCalendar();//获取GregorianCalendar对象
        tDate.setTime(today);//设置起时间为今天
        try {
            tDate.add(Calendar.DAY_OF_MONTH, dayOffset);//按偏移天数推移
            Date shiftedDate = tDate.getTime();//得到推移后的时间
            return sdf.format(shiftedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
