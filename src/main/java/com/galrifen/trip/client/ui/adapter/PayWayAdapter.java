/*
 * Lists payment methods with a checkbox on each row, and marks the row at selectedPosition as
 * checked and selected. The balance channel can have a fixed suffix added to its name. The credit
 * channel shows an action label and an arrow that send a close-dialog message through
 * GoMessageSender with the row's position. Row taps go to the OnPayWayClickListener, which decides
 * what to select; setSelectedPosition then stores the choice and redraws all rows, and
 * getSelectedPosition reads it back.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.presenter.emum.PayChannelId;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChoosePayWayListBean.DetailBean> payWays;
    private OnPayWayClickListener listener;
    /**
     * -1 means nothing is selected, so no checkbox starts checked.
     */
    private int selectedPosition = -1;
    private String hint;
    private String subtitle;

    public PayWayAdapter(List<ChoosePayWayListBean.DetailBean> payWays, Context context, String hint, String subtitle) {
        this.context = context;
        this.payWays = payWays;
        this.hint = hint;
        this.subtitle = subtitle;
    }

    public void setOnPayWayClickListener(OnPayWayClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_pay_way, viewGroup, false);
        return new PayWayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        if (v instanceof PayWayViewHolder) {
            final PayWayViewHolder holder = (PayWayViewHolder) v;
            // A null entry returns before any view is set.
            if (payWays.get(position) == null) {
                return;
            }
            int payId = payWays.get(position).getIntegerChannelId();
            holder.nameText.setText(payWays.get(position).getPayName());
            // Both extras are hidden first, so a recycled holder that last showed a credit row
            // does not keep them for a different channel.
            holder.actionText.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            if (payId == PayChannelId.BALANCE.getChannelId()){
                // The suffix is added only when the channel is balance and the name equals the
                // tv_balance_pay string; any other name under the same channel keeps its plain
                // text.
                if (payWays.get(position).getPayName().equals(context.getResources().getString(R.string.tv_balance_pay))){
                    holder.nameText.setText(payWays.get(position).getPayName() + "(0元)");
                }
            } else if (payId == PayChannelId.Credit.getChannelId()) {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText(context.getResources().getString(R.string.tv_close));
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time, unlike the row click below,
                        // which reads the position at click time.
                        GoMessageSender.notifyClosePayWayDialog(position);
                    }
                });
                holder.arrowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoMessageSender.notifyClosePayWayDialog(position);
                    }
                });
            }
            // The checkbox and the row's selected state are both set on every bind, so a recycled
            // row never keeps another row's check.
            if (selectedPosition == position){
                holder.checkBox.setChecked(true);
                holder.itemView.setSelected(true);
            }else {
                holder.checkBox.setChecked(false);
                holder.itemView.setSelected(false);
            }
            // The last row hides its divider, so no line is drawn below the list's final entry.
            if (position == payWays.size() - 1){
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // The listener is attached only if it was set before binding.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPayWayClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // payWays must not be null.
        return payWays.size();
    }

    class PayWayViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;
        View dividerView;
        TextView actionText;
        ImageView arrowView;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_pay_way);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_pay_way);
            dividerView = itemView.findViewById(R.id.view1);
            actionText = (TextView) itemView.findViewById(R.id.tv_action);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_triangle);
        }
    }

}
