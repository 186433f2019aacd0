/*
 * Renders recharge payment channels as rows with a name, an icon and a checkbox, with at most one
 * row checked. Selection is driven from outside: a row tap reports its position to
 * OnCheckChangedListener. The caller then calls setSelectedPosition, which records the index and
 * rebinds every row, so the old row unchecks and the new one checks.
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
import com.galrifen.trip.client.model.bean.RechargePayWayListBean;
import com.galrifen.trip.client.presenter.emum.PayChannelId;
import com.galrifen.trip.client.presenter.manager.ImageLoader;

import java.util.List;

/**
 * 充值支付方式
 */

public class RechargePayWayAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<RechargePayWayListBean.DetailBean> payWayList;
	private OnCheckChangedListener clickListener;

	private int selectedPosition = -1;

	public RechargePayWayAdapter(List<RechargePayWayListBean.DetailBean> payWayList, Context context) {
		this.context = context;
		this.payWayList = payWayList;
	}

	public void setClickListener(OnCheckChangedListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * -1, the starting value, leaves every row unchecked.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
							  .inflate(R.layout.item_recharge_pay_way, parent, false);
		return new RechargePayWayViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof RechargePayWayViewHolder) {
			RechargePayWayViewHolder payWayHolder = (RechargePayWayViewHolder) holder;

			if (payWayList.get(position)
						  .getPayName() != null) {
				payWayHolder.nameView.setText(payWayList.get(position)
													 .getPayName());
			}

			// Holders are recycled, so the previous row's background icon is cleared first;
			// otherwise a row whose channel matches no branch would show a stale icon.
			payWayHolder.iconView.setBackgroundResource(0);
			// A remote icon URL takes priority. Otherwise a bundled image is chosen by channel id,
			// with Alipay and Alipay HK sharing one, and unknown ids leave the background empty.
			if (payWayList.get(position)
						  .getIconUrl() != null) {

				ImageLoader.getInstance()
						   .display(payWayHolder.iconView, payWayList.get(position)
																	 .getIconUrl());
			} else {
				if (payWayList.get(position)
							  .getIntegerChannelId() == PayChannelId.BALANCE.getChannelId()) {// 余额
					payWayHolder.iconView.setBackgroundResource(R.mipmap.balance_pay);
				} else if (payWayList.get(position)
									 .getIntegerChannelId() == PayChannelId.AliPay.getChannelId()) {// 支付宝
					payWayHolder.iconView.setBackgroundResource(R.mipmap.alipay);
				} else if (payWayList.get(position)
									 .getIntegerChannelId() == PayChannelId.AliPay_HK.getChannelId()) {// 支付宝
					payWayHolder.iconView.setBackgroundResource(R.mipmap.alipay);
				} else if (payWayList.get(position)
									 .getIntegerChannelId() == PayChannelId.Ditig.getChannelId()) {// 见证支付
					payWayHolder.iconView.setBackgroundResource(R.mipmap.see_pay);
				} else if (payWayList.get(position)
									 .getIntegerChannelId() == PayChannelId.Credit.getChannelId()) {// 信用卡
					payWayHolder.iconView.setBackgroundResource(R.mipmap.credit_pay);
				} else if (payWayList.get(position)
									 .getIntegerChannelId() == PayChannelId.WeChat.getChannelId()) {// 微信
					payWayHolder.iconView.setBackgroundResource(R.mipmap.wechat_pay);
				}
			}

			if (selectedPosition == position) {
				payWayHolder.checkBox.setChecked(true);
				payWayHolder.itemView.setSelected(true);
			} else {
				payWayHolder.checkBox.setChecked(false);
				payWayHolder.itemView.setSelected(false);
			}

			// The handler is attached only when a listener exists at bind time. It reports the
			// position captured at bind time, always with true, and does not change
			// selectedPosition itself.
			if (clickListener != null) {
				payWayHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clickListener.onCheckChanged(position, true);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// payWayList must be non-null; there is no empty fallback here.
		return payWayList.size();
	}

	/**
	 * Looks up the row's child views once per inflated row, so binding does not repeat
	 * findViewById.
	 */
	class RechargePayWayViewHolder extends RecyclerView.ViewHolder {

		TextView nameView;
		CheckBox checkBox;
		ImageView iconView;
		TextView overviewView;

		public RechargePayWayViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_pay_way);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_pay_way);
			iconView = (ImageView) itemView.findViewById(R.id.iv_pay_way);
			overviewView = (TextView) itemView.findViewById(R.id.tv_overview);
		}
	}
}
