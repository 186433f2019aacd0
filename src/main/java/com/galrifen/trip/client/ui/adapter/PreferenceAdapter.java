/*
 * Shows ride preferences as checkboxes and allows at most three to be selected at once. Each
 * checkbox writes its checked state straight into the PreferenceBean it shows.
 * getSelectedPreferences collects the beans currently marked selected. Trying to check a fourth
 * box unchecks it again and, if a listener is set, reports the limit of 3 to the
 * OnSelectedMaxedListener.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PreferenceBean;

import java.util.ArrayList;
import java.util.List;

public class PreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PreferenceBean> preferences;
    public OnSelectedMaxedListener maxedListener;

    public PreferenceAdapter(ArrayList<PreferenceBean> preferences) {
        this.preferences = preferences;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    public PreferenceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_preference, parent, false);

        return new PreferenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        bindPreference((PreferenceViewHolder) v, position);
    }

    public void bindPreference(final PreferenceViewHolder holder, int i) {
        final PreferenceBean bean = preferences.get(i);
        holder.checkBox.setText(bean.getRidePreferenceContent());
        // The old listener is removed before setChecked; otherwise restoring a recycled checkbox's
        // state would fire it and change the previous row's bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isSelected());
        // The bean is kept as the tag, so the listener updates the bean the checkbox shows now.
        holder.checkBox.setTag(bean);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceBean pb = (PreferenceBean) compoundButton.getTag();
                if (isChecked) {
                    // The count is taken before this bean is marked, so it counts only the others.
                    // With 2 already selected, 2 is below 3 and this one becomes the third; with 3
                    // selected, the new check is undone.
                    if (getSelectedPreferences().size() >= 3) {
                        // Unchecking here fires this listener again with isChecked false, which
                        // marks the bean unselected; it was not selected yet, so nothing changes.
                        compoundButton.setChecked(false);
                        if (maxedListener != null) {
                            maxedListener.onMaxed(3);
                        }
                    } else {
                        pb.setSelected(true);
                    }
                } else {
                    pb.setSelected(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (preferences == null) return 0;
        return preferences.size();
    }

    public class PreferenceViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public PreferenceViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb);
        }
    }

    public List<PreferenceBean> getSelectedPreferences() {
        // Filters the full list on every call, so the result reflects the beans' current flags.
        return Stream.of(preferences).filter((Predicate<PreferenceBean>) PreferenceBean::isSelected).collect(Collectors.toList());
    }

    public interface OnSelectedMaxedListener {
        void onMaxed(int count);
    }

    public void setOnSelectedMaxedListener(OnSelectedMaxedListener maxedListener) {
        this.maxedListener = maxedListener;
    }
}
