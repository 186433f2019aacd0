/*
 * Binds payment channel rows into a RecyclerView and tracks up to two selected rows in
 * selectedPosition and secondPosition, where -1 means empty. onBindViewHolder draws each row's
 * name, icon and check state from those fields and sends row taps to onPayWayClicked.
 * onPayWayClicked moves the selection between states and reports the result through
 * OnPayWaySelectedListener. canCombinePay decides whether a tap adds a second row or replaces the
 * first. selectPosition preselects a row from outside, and the listener must already be set to
 * receive that report.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.presenter.emum.PayChannelId;
import com.galrifen.trip.client.presenter.manager.ImageLoader;

import java.util.List;

public class PayCostPayWayAdapter extends RecyclerView.Adapter<PayCostPayWayAdapter.PayCostViewHolder> {
	private Context context;
	private List<PayCostPayWayListBean.DetailBean> detailList;
	/**
	 * Primary selection index into detailList, or -1 when nothing is picked. onPayWayClicked sets
	 * secondPosition only while this one is set, so the pair moves through none, one and two
	 * selected.
	 */
	private int selectedPosition = -1;
	private int secondPosition = -1;

	// 是否支持多种支付混合
	private boolean mixEnabled;

	private int lastPosition = -1;

	// 可用余额
	private String balanceAmount;

	private String payScene;

	private String orderId;

	// 支付的最大面额
	private String maxAmount;

	private OnPayWaySelectedListener listener;

	public PayCostPayWayAdapter(List<PayCostPayWayListBean.DetailBean> detailList,
			Context context, String balanceAmount, String payScene, String orderId,
			String maxAmount) {
		this.context = context;
		this.detailList = detailList;
		// balanceAmount appears in the balance row's label and is parsed with Double.parseDouble
		// in selectPosition.
		this.balanceAmount = "0";
		this.payScene = payScene;
		this.orderId = orderId;
		// While maxAmount is empty, selectPosition returns without changing anything.
		this.maxAmount = "";
	}

	public void setOnSelectedListener(OnPayWaySelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public PayCostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
								  .inflate(R.layout.item_pay_cost_pay_way, parent, false);
		return new PayCostViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PayCostViewHolder holder, int position) {
		PayCostPayWayListBean.DetailBean bean = detailList.get(position);

		if (bean == null) {
			return;
		}

		// Holders are recycled, so the balance branch restores the name colour and overview
		// visibility captured from the layout, undoing what a non-balance bind set. With a balance
		// of "0" the label reads payName + "(0元)".
		if (PayChannelId.BALANCE.getChannelId() == bean.getIntegerChannelId()) {
			holder.nameView.setTextColor(holder.nameColors);
			holder.overviewView.setVisibility(holder.overviewVisibility);
			holder.nameView.setText(bean.getPayName() + "(" + balanceAmount + "元)");
		} else {
			holder.nameView.setTextColor(
					context.getResources().getColor(R.color.gray_303233));
			holder.overviewView.setVisibility(View.GONE);
			holder.nameView.setText(detailList.get(position).getPayName());
		}

		int integerChannelId = detailList.get(position).getIntegerChannelId();
		// A remote icon URL takes priority; otherwise the channel id picks a bundled image, and
		// both Alipay ids share one.
		if (detailList.get(position).getIconUrl() != null) {
			ImageLoader.getInstance()
					   .display(holder.iconView, detailList.get(position).getIconUrl());
		} else {
			if (integerChannelId == PayChannelId.BALANCE.getChannelId()) {// 余额
				holder.iconView.setBackgroundResource(R.mipmap.balance_pay);
			} else if (integerChannelId == PayChannelId.AliPay.getChannelId()) {// 支付宝
				holder.iconView.setBackgroundResource(R.mipmap.alipay);
			} else if (integerChannelId == PayChannelId.AliPay_HK.getChannelId()) {// 支付宝
				holder.iconView.setBackgroundResource(R.mipmap.alipay);
			} else if (integerChannelId == PayChannelId.Ditig.getChannelId()) {// 见证支付
				holder.iconView.setBackgroundResource(R.mipmap.see_pay);
			} else if (integerChannelId == PayChannelId.Credit.getChannelId()) {// 信用卡
				holder.iconView.setBackgroundResource(R.mipmap.credit_pay);
			} else if (integerChannelId == PayChannelId.WeChat.getChannelId()) {// 微信
				holder.iconView.setBackgroundResource(R.mipmap.wechat_pay);
			}
		}

		if (selectedPosition != -1 && selectedPosition == position) {
			holder.checkBox.setChecked(true);
			holder.itemView.setSelected(true);
		} else if (secondPosition != -1 && secondPosition == position) {
			// 第二个框
			holder.checkBox.setChecked(true);
			holder.itemView.setSelected(true);
		} else {
			holder.checkBox.setChecked(false);
			holder.itemView.setSelected(false);
		}

		// The lambda captures the position at bind time, so rows must be rebound after items are
		// inserted or removed for taps to report the right index.
		holder.itemView.setOnClickListener(view -> {
			onPayWayClicked(position, holder, view);
		});
	}

	/**
	 * Only the tapped holder is updated directly; other rows change on screen only when
	 * notifyDataSetChanged rebinds them, which the replace branch does. Every report passes
	 * !mixEnabled as the flag.
	 */
	private void onPayWayClicked(final int position, PayCostViewHolder holder, View view) {
		if (selectedPosition == -1 && secondPosition == -1) {//都没有选择
			selectedPosition = position;
			holder.checkBox.setChecked(true);
			holder.itemView.setSelected(true);

			if (listener != null) {
				listener.onPayWaySelected(selectedPosition, -1, !mixEnabled);
			}
		} else if (selectedPosition != -1 && secondPosition == -1) {//已经选择了一个支付
			if (selectedPosition == position) { // 取消选择
				holder.checkBox.setChecked(false);
				holder.itemView.setSelected(false);
				selectedPosition = -1;

				if (listener != null) {
					listener.onPayWaySelected(selectedPosition, -1,
							 !mixEnabled);
				}

				return;
			}

			// 判断selectedPosition这个支付方式能否和position混合支付
			boolean canCombine = canCombinePay(selectedPosition, position);
			// When combinable, the tapped row becomes secondPosition and both indices are
			// reported; balance at 0 and WeChat at 2 gives (0, 2).
			if (canCombine) {
				holder.checkBox.setChecked(true);
				holder.itemView.setSelected(true);

				if (listener != null) {
					listener.onPayWaySelected(selectedPosition, position,
							 !mixEnabled);
				}
				secondPosition = position;
			} else {
				// 不能混合支付，则改变当前点击的为主要支付
				holder.checkBox.setChecked(true);
				holder.itemView.setSelected(true);

				if (listener != null) {
					listener.onPayWaySelected(position, -1, !mixEnabled);
				}

				selectedPosition = position;
				secondPosition = -1;

				// The old primary row is still drawn checked, so a full rebind is needed to clear
				// it.
				notifyDataSetChanged();
			}
		} else if (selectedPosition != -1 && secondPosition != -1) {
			// With two rows selected, a tap on either one drops it; a tap on any other row changes
			// no state and sends no report.
			if (position == selectedPosition) { // 点击第一个取消选择，则第二个变为主要支付
				selectedPosition = secondPosition;
				secondPosition = -1;

				if (listener != null) {
					listener.onPayWaySelected(selectedPosition, -1,
							 !mixEnabled);
				}
			} else if (position == secondPosition) {// 点击第二个取消选择
				secondPosition = -1;

				if (listener != null) {
					listener.onPayWaySelected(selectedPosition, -1,
							 !mixEnabled);
				}
			}

			// These lines run for any tap in this state and uncheck the tapped row; the remaining
			// selection keeps its checked look.
			holder.checkBox.setChecked(false);
			holder.itemView.setSelected(false);
		}
	}

	/**
	 * 只有开启混合支付时才能混合；两种支付方式中必须有一个是余额，
	 * 且都不能是见证支付
	 */
	private boolean canCombinePay(int firstCheck, int secondCheck) {

		if (firstCheck == -1) {
			return false;
		}

		if (secondCheck == -1) {
			return false;
		}

		if (!mixEnabled) {
			return false;
		}

		// With mixEnabled true, balance plus credit card passes both checks and returns true,
		// while credit card plus WeChat fails the balance check.
		int firstChannel = detailList.get(firstCheck).getIntegerChannelId();
		int secondChannel = detailList.get(secondCheck).getIntegerChannelId();

		if (firstChannel != PayChannelId.BALANCE.getChannelId()
				&& secondChannel != PayChannelId.BALANCE.getChannelId()) {
			return false;
		}

		if (firstChannel == PayChannelId.Ditig.getChannelId()
				|| secondChannel == PayChannelId.Ditig.getChannelId()) {
			return false;
		}

		return true;
	}

	/**
	 * Keeps the row's child views plus the layout's original name colours and overview visibility,
	 * so onBindViewHolder can restore them on a recycled holder.
	 */
	class PayCostViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		CheckBox checkBox;
		TextView overviewView;
		ImageView iconView;
		ColorStateList nameColors;
		int overviewVisibility;

		public PayCostViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.tv_pay_way);
			checkBox = (CheckBox) view.findViewById(R.id.cb_pay_way);
			overviewView = (TextView) view.findViewById(R.id.tv_overview);
			iconView = (ImageView) view.findViewById(R.id.iv_pay_way);
			nameColors = nameView.getTextColors();
			overviewVisibility = overviewView.getVisibility();
		}
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty instead of failing.
		if (detailList == null) return 0;
		return detailList.size();
	}

	public void selectPosition(int firstPosition) {
		if (TextUtils.isEmpty(maxAmount)) return;

		selectedPosition = firstPosition;

		if (listener != null) {
			// The flag is true when the balance exceeds maxAmount, so "50" against "30" gives
			// true. Either string failing to parse throws NumberFormatException.
			listener.onPayWaySelected(selectedPosition, -1,
					 Double.parseDouble(balanceAmount) > Double.parseDouble(
							 maxAmount));
		}

		notifyDataSetChanged();
	}
}
