/*
 * Shows PoiBean entries as rows with a name line and an address line, and passes the tapped entry
 * itself, not its index, to an OnPoiItemClickListener.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PoiBean;

import java.util.ArrayList;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {

	private ArrayList<PoiBean> poiList;
	private OnPoiItemClickListener itemClickListener;

	public PoiAdapter(ArrayList<PoiBean> poiList) {
		this.poiList = poiList;
	}

	@Override
	public PoiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
							  .inflate(R.layout.recycer_item_poi_list, viewGroup, false);
		return new PoiViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PoiViewHolder holder, int position) {
		final PoiBean poi = poiList.get(position);
		holder.titleView.setText(poi.getName());
		holder.detailView.setText(poi.getAddress());

		// The listener field is read at tap time, so a listener set after binding still receives
		// taps.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(poi);
				}
			}
		});

		// The last row hides its divider with INVISIBLE, which keeps the space the divider takes
		// up.
		holder.divider.setVisibility(getItemCount() - 1 == position ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getItemCount() {
		// poiList must be non-null; there is no empty fallback here.
		return poiList.size();
	}

	public void setOnItemClickListener(OnPoiItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnPoiItemClickListener {
		void onItemClick(PoiBean poi);
	}

	public class PoiViewHolder extends RecyclerView.ViewHolder {

		public TextView titleView;
		public TextView detailView;
		public View divider;

		public PoiViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			detailView = (TextView) itemView.findViewById(R.id.tv_detail);
			divider = itemView.findViewById(R.id.line);
		}
	}
}
