/*
 * Builds industry choices as standalone RadioButton views meant for a RadioGroup, plus thin
 * divider views to put between them. Each button carries its TradeBean as its tag and the industry
 * id as its view id. Either the group's checked id or the checked button's tag therefore leads
 * back to the chosen industry.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.TradeBean;

import java.util.ArrayList;

public class IndustryAdapter extends ListBaseAdapter<TradeBean> {
    public IndustryAdapter(Context context, ArrayList<TradeBean> items) {
        super(context, items);
    }

    @Override
    public View createDivider() {
        View divider;
        divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.text_606C6F_20));
        divider.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new button is created on every call, and convertView is not reused.
        RadioButton button = new RadioButton(context);
        button.setText(getItem(position).getIndustryContent());
        button.setTag(getItem(position));
        // Industry ids must be distinct, or two buttons in one group share an id.
        button.setId(getItem(position).getIndustryId());
        button.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The transparent drawable hides the default radio circle; the check indicator comes
        // instead from the right-side compound drawable set below.
        button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        button.setPadding(DensityUtil.dpToPx(context, 25.0F), DensityUtil.dpToPx(context, 16.0F), DensityUtil.dpToPx(context, 20.0F), DensityUtil.dpToPx(context, 16.0F));
        Drawable checkBoxDrawable = ContextCompat.getDrawable(context, R.drawable.module_go_cancel_reason_rb);
        // setCompoundDrawables needs explicit bounds, so the drawable's own intrinsic size is
        // used.
        checkBoxDrawable.setBounds(new Rect(0, 0, checkBoxDrawable.getIntrinsicWidth(), checkBoxDrawable.getIntrinsicHeight()));
        button.setCompoundDrawables(null, null, checkBoxDrawable, null);
        return button;
    }
}
