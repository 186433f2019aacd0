/*
 * Lists past invoices. Each row shows a formatted bill date, a status label, the invoice type, its
 * title and its amount, and tapping a row reports its position. setInvoices replaces the list and
 * refreshes all rows; before that the adapter is empty. The payload bind overload defers to the
 * base class, which falls back to the plain bind, so every bind goes through bindInvoice.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BillBean;
import com.galrifen.trip.client.presenter.util.DateUtils;

import java.util.List;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceViewHolder> {
    private OnInvoiceClickListener listener;
    /**
     * Public and held by reference; getItemCount treats null as empty.
     */
    public List<BillBean> invoices = null;

    public InvoiceHistoryAdapter(OnInvoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null == invoices ? 0 : invoices.size();
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public InvoiceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_history, parent, false);

        return new InvoiceViewHolder(view);
    }

    public void bindInvoice(InvoiceViewHolder holder, final int i) {
        holder.timeText.setText(DateUtils.formatDate(invoices.get(i).getBillDate()));
        // Starts empty, so a status code outside 1 to 5 shows a blank label instead of text left
        // over from a recycled row.
        String status = "";
        // Codes 1 to 5 each map to one fixed label; for example, a status of 2 picks the second
        // label.
        switch (invoices.get(i).getStatus()) {
            case 1:
                status = "开票中";
                break;
            case 2:
                status = "已开票";
                break;
            case 3:
                status = "冲红中";
                break;
            case 4:
                status = "已作废";
                break;
            case 5:
                status = "已驳回";
                break;
            default:
                break;
        }
        holder.statusText.setText(status);
        holder.typeText.setText(invoices.get(i).getType());
        holder.introText.setText(invoices.get(i).getTitle());
        // Joining with an empty string turns the amount into a String, so setText shows it as
        // text.
        holder.moneyText.setText("" + invoices.get(i).getInvoiceAmount());
        // The lambda captures the bound position i and passes it to the listener.
        holder.container.setOnClickListener(view -> onInvoiceClicked(i, view));
    }

    private void onInvoiceClicked(int position, View view) {
        this.listener.onInvoiceClick(position);
    }

    public void bindInvoiceWithPayloads(InvoiceViewHolder holder, int i, List<Object> list) {
        // The base class ignores the payloads and calls the two-argument onBindViewHolder, which
        // runs bindInvoice.
        super.onBindViewHolder(holder, i, list);
    }

    public void setInvoices(List<BillBean> bills) {
        this.invoices = bills;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InvoiceHistoryAdapter.InvoiceViewHolder viewHolder, int i) {
        bindInvoice(viewHolder, i);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position, List<Object> payloads) {
        bindInvoiceWithPayloads(holder, position, payloads);
    }

    public static class InvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView statusText;
        TextView typeText;
        TextView introText;
        TextView moneyText;

        LinearLayout container;

        InvoiceViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.item_invoice_history_time);
            statusText = (TextView) itemView.findViewById(R.id.item_invoice_history_status);
            typeText = (TextView) itemView.findViewById(R.id.item_invoice_history_type);
            introText = (TextView) itemView.findViewById(R.id.item_invoice_history_intro);
            moneyText = (TextView) itemView.findViewById(R.id.item_invoice_history_money);
            container = (LinearLayout) itemView.findViewById(R.id.item_invoice_history_container);
        }
    }

    public interface OnInvoiceClickListener {
        void onInvoiceClick(int position);
    }
}
