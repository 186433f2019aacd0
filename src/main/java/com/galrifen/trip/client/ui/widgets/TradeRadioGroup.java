package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.galrifen.trip.client.ui.adapter.ListBaseAdapter;

/**
 * RadioGroup whose buttons come from a ListBaseAdapter: one child per item, with the adapter's
 * divider between items. notifyDataSetChanged() rebuilds the children from the adapter's list and
 * leaves nothing checked, without reporting that to the listener; the caller checks again.
 */
public class TradeRadioGroup extends RadioGroup {

    private ListBaseAdapter<?> adapter;
    private OnCheckedChangeListener checkedChangeListener;

    public TradeRadioGroup(Context context) {
        super(context);
    }

    public TradeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListBaseAdapter<?> adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void notifyDataSetChanged() {
        // The old buttons go away, so their checked id must not outlive them.
        super.setOnCheckedChangeListener(null);
        clearCheck();
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i > 0) {
                    addView(adapter.createDivider());
                }
                addView(adapter.getView(i, null, this));
            }
        }
        super.setOnCheckedChangeListener(checkedChangeListener);
    }
}
