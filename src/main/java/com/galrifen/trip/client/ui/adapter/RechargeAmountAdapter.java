/*
 * Renders recharge amounts as checkbox rows and leaves selection to the caller. A tap reports the
 * row through OnAmountClickListener, and the caller marks it with setSelectedPosition, which
 * rebinds every row.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.RechargeAmountPayWayListBean;

import java.util.List;

/**
 * 充值面额选择
 */

public class RechargeAmountAdapter extends RecyclerView.Adapter{
	private List<RechargeAmountPayWayListBean> amountList;
	private OnAmountClickListener listener;
	private int selectedPosition = -1;
	public RechargeAmountAdapter(List<RechargeAmountPayWayListBean> amountList) {
		this.amountList = amountList;
	}
	/**
	 * Only the row equal to this index is checked; -1 checks none.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnAmountClickListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
									   .inflate(R.layout.recycler_item_recharge_amount, parent, false);
		return new RechargeAmountViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof RechargeAmountViewHolder) {
			final RechargeAmountPayWayListBean bean = amountList.get(position);
			final RechargeAmountViewHolder amountHolder = (RechargeAmountViewHolder) holder;
				// Row i reads detail entry i of bean i, so each bean's detail list must hold more
				// than i entries. The label is amount plus currency, with the recharge tip on a
				// second line when it is non-null and non-empty.
				if(bean.getDetail().get(position).getRechargeTip() != null && !bean.getDetail().get(position).getRechargeTip().equals("")){
					amountHolder.checkBox.setText(bean.getDetail().get(position).getAmount() + bean.getCurrency() + "\n" + bean.getDetail().get(position).getRechargeTip());
				}
				else{
					amountHolder.checkBox.setText(bean.getDetail().get(position).getAmount() + bean.getCurrency());
				}
			if(selectedPosition == position) {
				amountHolder.checkBox.setChecked(true);
				amountHolder.itemView.setSelected(true);
			} else {
				amountHolder.checkBox.setChecked(false);
				amountHolder.itemView.setSelected(false);
			}
			// The handler is attached only if a listener is already set when the row binds. It
			// reads getAdapterPosition at tap time, so the index stays current after items move.
			if(listener != null) {
				amountHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onAmountClick(amountHolder.itemView, amountHolder.getAdapterPosition());
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return amountList.size();
	}

	class RechargeAmountViewHolder extends RecyclerView.ViewHolder {

		CheckBox checkBox;

		RechargeAmountViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_amount);
		}
	}
}
