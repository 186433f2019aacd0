/*
 * Shows a list of cancellation reasons with at most one row checked, and reports row clicks to an
 * OnReasonClickListener. The caller supplies the reason list up front and registers a listener
 * before rows are bound. It moves the check mark by calling setSelectedPosition, which rebinds
 * every row. A click by itself changes nothing in the adapter.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ReasonBean;

import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter {
    private OnReasonClickListener listener;
    /**
     * -1 matches no position, so no row starts checked.
     */
    private int selectedPosition = -1;
    private List<ReasonBean> reasons;

    public CancelReasonAdapter(List<ReasonBean> reasons) {
        this.reasons = reasons;
    }

    public void setOnReasonClickListener(OnReasonClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds all rows, so the old row loses its check and the new one gains it in one pass.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_cancel_reason, parent, false);
        return new ReasonViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReasonViewHolder) {
            ReasonViewHolder reasonHolder = (ReasonViewHolder) holder;
            String reason = reasons.get(position).getReason();
            reasonHolder.reasonText.setText(reason);

            // Both branches set the check box and the selected state because a recycled view keeps
            // the state of the row it last showed.
            if (selectedPosition == position) {
                reasonHolder.checkBox.setChecked(true);
                reasonHolder.itemView.setSelected(true);
            } else {
                reasonHolder.checkBox.setChecked(false);
                reasonHolder.itemView.setSelected(false);

            }

            // The listener is read at bind time, so rows bound before setOnReasonClickListener get
            // no click handler until they are rebound.
            if (listener != null) {
                reasonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the reported position
                        // follows later inserts or moves instead of the position the row was bound
                        // at.
                        listener.onReasonClick(reasonHolder.itemView, reasonHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView reasonText;
        CheckBox checkBox;
        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.tv_reason);
            checkBox = itemView.findViewById(R.id.cb_reason);
        }
    }
}
