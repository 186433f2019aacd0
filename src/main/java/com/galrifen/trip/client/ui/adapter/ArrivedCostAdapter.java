/*
 * Shows a list of cost lines, each row giving a cost name, its value and one unit label shared by
 * every row. Rows are bound straight from the list passed to the constructor, one row per entry. A
 * row click goes to the registered OnItemClickListener with the row's current adapter position.
 * Setting a selected position stores it and redraws every row.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;

import java.util.ArrayList;

public class ArrivedCostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference as passed in; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<OrderCostDetailsBean.DetailBean> details;
    private OnItemClickListener clickListener;
    /**
     * -1 means no row has been selected.
     */
    private int selectedPosition = -1;
    /**
     * The same unit text is shown on every row.
     */
    private String unit;

    public ArrivedCostAdapter(ArrayList<OrderCostDetailsBean.DetailBean> details, String unit, Context context) {
        this.context = context;
        this.details = details;
        this.unit = unit;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Calls notifyDataSetChanged, so every visible row is rebound, not just the old and new
     * selected rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createCostHolder(viewGroup, type);
    }

    public CostViewHolder createCostHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_arrived_cost, parent, false);

        return new CostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCost((CostViewHolder) holder, position);
    }

    /**
     * A null entry returns before any view is set. The click listener is attached only if one was
     * registered before binding, so registering later affects only rows bound afterwards.
     */
    public void bindCost(final CostViewHolder holder, final int position) {
        if (holder instanceof CostViewHolder) {
            final OrderCostDetailsBean.DetailBean bean = details.get(position);
            if (bean == null) {
                return;
            }
            holder.nameText.setText(bean.getCostName());
            holder.valueText.setText(bean.getValue());
            holder.unitText.setText(unit);
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the reported position
                        // matches the row even if items moved after it was bound.
                        clickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    class CostViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, unitText, valueText;

        public CostViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_cost_name);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            valueText = (TextView) itemView.findViewById(R.id.tv_cost);
        }
    }
}
