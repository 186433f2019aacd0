/*
 * Lists city names and reports which row was tapped. setCities replaces the list and refreshes all
 * rows; until then the adapter is empty. Both bind paths end in bindCity. The payload overload
 * hands off to the RecyclerView base class, which falls back to the two-argument onBindViewHolder,
 * so payloads never change what is drawn.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private OnCityClickListener listener;
    /**
     * Public and held by reference, so changes made from outside show up only after a refresh.
     */
    public List<CityBean> cities = null;

    public CityAdapter(OnCityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null == cities ? 0 : cities.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public CityViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);

        return new CityViewHolder(view);
    }

    public void bindCity(CityViewHolder holder, final int i) {
        holder.nameText.setText(cities.get(i).getCityName());
        // Captures the bound position i, so the listener gets the index the row had when it was
        // bound; callers look the city up in cities with it.
        holder.container.setOnClickListener(view -> onCityClicked(i, view));
    }

    private void onCityClicked(int position, View view) {
        this.listener.onCityClick(position);
    }

    public void bindCityWithPayloads(CityViewHolder holder, int i, List<Object> list) {
        // The base implementation ignores the payloads and calls onBindViewHolder(holder, i),
        // which leads back to bindCity.
        super.onBindViewHolder(holder, i, list);
    }

    public void setCities(List<CityBean> cityBeans) {
        this.cities = cityBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CityViewHolder viewHolder, int i) {
        bindCity(viewHolder, i);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position, List<Object> payloads) {
        bindCityWithPayloads(holder, position, payloads);
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RelativeLayout container;

        CityViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_city_name);
            container = itemView.findViewById(R.id.item_city_container);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(int position);
    }
}
