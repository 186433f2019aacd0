/*
 * Shows invoice-order journeys as read-only rows, filled from a list passed to setJourneys. Each
 * row shows the formatted settlement date, start and end addresses, and amount. onBindViewHolder
 * hands off to bindItem, and payload binds go through the RecyclerView default back to the full
 * bind. No click handling is attached, and JourneyItemListener declares no methods.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.InvoiceOrderBean;
import com.galrifen.trip.client.presenter.util.DateUtils;

import java.util.List;

/**
 * DESC：发票订单列表适配器
 */
public class JourneyAdapter extends RecyclerView.Adapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((JourneyViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
		bindItem((JourneyViewHolder) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * Null until setJourneys runs; getItemCount returns 0 meanwhile, so bindItem never reads it
	 * while it is null.
	 */
	public List<InvoiceOrderBean> journeys = null;
	private JourneyItemListener listener;

	public JourneyAdapter(JourneyItemListener listener) {
		this.listener = listener;
	}


	public JourneyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_journey, parent, false);
		return new JourneyViewHolder(view);
	}


	public void bindItem(JourneyViewHolder vh, int position) {
		// Each field is read from journeys by position, so the list must not shrink without a
		// notify call, or get throws IndexOutOfBoundsException.
		vh.timeView.setText(DateUtils.formatDate(journeys.get(position).getSettlementDate()));
		vh.startView.setText(journeys.get(position).getBookingStartAddr());
		vh.endView.setText(journeys.get(position).getBookingEndAddr());
		vh.amountView.setText(journeys.get(position).getInvoiceAmount() + "元");
	}



	public void bindItem(JourneyViewHolder holder, int position, List<Object> payloads) {
		// The default payload handler calls the two-argument onBindViewHolder, so payload updates
		// redraw the whole row.
		super.onBindViewHolder(holder, position, payloads);
	}


	@Override
	public int getItemCount() {
		return journeys == null ? 0 :
				journeys.size();
	}


	public void setJourneys(List<InvoiceOrderBean> journeys) {
		this.journeys = journeys;
		// This is a full data-set notification, so every visible row is rebound against the new
		// list.
		notifyDataSetChanged();
	}


	public static class JourneyViewHolder extends RecyclerView.ViewHolder {

		TextView timeView;
		TextView typeView;
		TextView startView;
		TextView endView;
		TextView amountView;
		LinearLayout containerView;


		JourneyViewHolder(View itemView) {
			super(itemView);
			// The journey row layout is looked up with the same view ids as the invoice list row.
			timeView = itemView.findViewById(R.id.item_invoice_list_time);
			typeView = itemView.findViewById(R.id.item_invoice_list_type);
			startView = itemView.findViewById(R.id.item_invoice_list_start);
			endView = itemView.findViewById(R.id.item_invoice_list_end);
			amountView = itemView.findViewById(R.id.item_invoice_list_money);
			containerView = itemView.findViewById(R.id.item_invoice_history_container);
		}
	}

	public interface JourneyItemListener{}
}
