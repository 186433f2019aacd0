/*
 * Shows invoice orders from a list passed to setInvoices. Each row shows the formatted settlement
 * date, start and end addresses, amount, and a selected or unselected icon. Binding flows from
 * onBindViewHolder into bindItem, and the payload variant goes through the RecyclerView default,
 * which ends in a full bindItem. Taps on a row's container pass its position to the
 * InvoiceItemClickListener given to the constructor. The adapter never flips isSelectStatus
 * itself, so to change the icon the caller updates the bean and then calls setInvoices or a notify
 * method.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.InvoiceOrderBean;
import com.galrifen.trip.client.presenter.util.DateUtils;

import java.util.List;

/**
 * DESC：发票列表适配器
 */
public class InvoiceAdapter extends RecyclerView.Adapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((InvoiceViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
		bindItem((InvoiceViewHolder) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * Null until setInvoices is called; getItemCount then reports 0, so no row is bound against
	 * it.
	 */
	public List<InvoiceOrderBean> invoices = null;
	private InvoiceItemClickListener listener;

	public InvoiceAdapter(InvoiceItemClickListener listener) {
		this.listener = listener;
	}


	public InvoiceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_list, parent, false);
		return new InvoiceViewHolder(view);
	}


	public void bindItem(InvoiceViewHolder vh, int position) {
		vh.timeView.setText(DateUtils.formatDate(invoices.get(position).getSettlementDate()));
		vh.startView.setText(invoices.get(position).getBookingStartAddr());
		vh.endView.setText(invoices.get(position).getBookingEndAddr());
		vh.amountView.setText(invoices.get(position).getInvoiceAmount() + "元");

		// The lambda captures the bind-time position, so a click reports that index until the row
		// is bound again.
		vh.containerView.setOnClickListener((view)->{
			handleItemClick(position,view);
		});
		if (invoices.get(position).isSelectStatus()) {
			vh.statusView.setImageResource(R.mipmap.xuanzhong);
		} else {
			vh.statusView.setImageResource(R.mipmap.weixuan);
		}
	}

	private void handleItemClick(int position,View v){
		// The listener from the constructor is called directly, so it must not be null when a row
		// is tapped.
		listener.onItemClick(position);
	}


	public void bindItem(InvoiceViewHolder holder, int position, List<Object> payloads) {
		// RecyclerView's default payload handler calls the two-argument onBindViewHolder, so
		// partial updates still rebind the whole row.
		super.onBindViewHolder(holder, position, payloads);
	}


	@Override
	public int getItemCount() {
		return invoices == null ? 0 :
				invoices.size();
	}


	public void setInvoices(List<InvoiceOrderBean> invoices) {
		this.invoices = invoices;
		notifyDataSetChanged();
	}


	public static class InvoiceViewHolder extends RecyclerView.ViewHolder {

		TextView timeView;
		TextView typeView;
		TextView startView;
		TextView endView;
		TextView amountView;
		LinearLayout containerView;
		ImageView statusView;


		InvoiceViewHolder(View itemView) {
			super(itemView);
			timeView = itemView.findViewById(R.id.item_invoice_list_time);
			typeView = itemView.findViewById(R.id.item_invoice_list_type);
			startView = itemView.findViewById(R.id.item_invoice_list_start);
			endView = itemView.findViewById(R.id.item_invoice_list_end);
			amountView = itemView.findViewById(R.id.item_invoice_list_money);
			containerView = itemView.findViewById(R.id.item_invoice_history_container);
			statusView = itemView.findViewById(R.id.item_invoice_list_select_status);
		}
	}


	public interface InvoiceItemClickListener {

		void onItemClick(int position);
	}
}
