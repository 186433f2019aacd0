/*
 * Full-screen, focusable popup offering four fixed values on a non-looping wheel. Confirm passes
 * the selected value as its string, such as "30", to the OnValueSelectListener set through
 * setOnClickPopListener, and cancel dismisses the popup. The receiver must parse the string if it
 * needs a number.
 */
package com.galrifen.trip.client.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;

public class WaitTimePopup extends PopupWindow {

    private Context context;
    private View contentView;
    private OnValueSelectListener listener;

    public WaitTimePopup(Context context) {
        this.context = context;
        initView();
        initWindow();
    }


    private void initView() {
        contentView = View.inflate(context, R.layout.view_popup_wait_ll, null);

        ImageView tv_cancel = contentView.findViewById(R.id.iv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        final LoopView loopView = contentView.findViewById(R.id.loopView);
        loopView.setNotLoop();
        // The wheel keeps the list order, so the selected index maps straight back into values.
        ArrayList<String> values = new ArrayList<>();
        values.add("10");
        values.add("20");
        values.add("30");
        values.add("60");
        loopView.setItems(values);
        TextView tv_sure = contentView.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = loopView.getSelectedItem();
                // Index 2 yields "30"; the listener gets the label itself, not the position.
                listener.onValueSelected(values.get(position));
            }
        });

    }

    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    public void setOnClickPopListener(OnValueSelectListener listener) {
        this.listener = listener;
    }


    public interface OnValueSelectListener {
        void onValueSelected(String value);
    }


}
