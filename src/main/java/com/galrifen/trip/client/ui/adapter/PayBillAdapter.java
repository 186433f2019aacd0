/*
 * Binds bill detail entries through BaseRecyclerAdapter. It fills the title, amount, currency and
 * creation time from each entry, and clears any view whose field is null.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PayBillBean;
import com.galrifen.trip.client.presenter.util.DateUtils;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.BaseRecyclerAdapter;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.RecyclerViewHolder;

import java.util.List;

/**
 * DESC：账单明细适配器
 */
public class PayBillAdapter extends BaseRecyclerAdapter<PayBillBean.DetailBean> {

	private List<PayBillBean.DetailBean> details;
	private Context context;

	public PayBillAdapter(Context context, int layoutResId, List<PayBillBean.DetailBean> datas) {
		super(context, layoutResId, datas);
		this.details = datas;
		this.context = context;
	}

	@Override
	protected void bindData(RecyclerViewHolder holder, final PayBillBean.DetailBean item) {
		TextView tvTitle = holder.getView(R.id.item_bill_title);
		TextView tvPrice = holder.getView(R.id.item_bill_price);
		TextView tvUnit = holder.getView(R.id.item_bill_unit);
		TextView tvTime = holder.getView(R.id.item_bill_time);

		// A null field clears that view's text.
		if (item.getOperationDesc() != null) {
			tvTitle.setText(item.getOperationDesc());
		} else {
			tvTitle.setText("");
		}
		if (item.getAmount() != null) {
			// Amount and currency go into separate views, so the amount text carries no unit.
			tvPrice.setText(item.getAmount());
		} else {
			tvPrice.setText("");
		}
		if (item.getCurrency() != null) {
			tvUnit.setText(item.getCurrency());
		} else {
			tvUnit.setText("");
		}
		if (item.getCreateDate() != null) {
			// A non-null createDate must be a numeric string, or Long.parseLong throws
			// NumberFormatException. The time is formatted down to seconds, unlike the
			// minute-level format used for journey rows.
			tvTime.setText(DateUtils.formatDate(Long.parseLong(item.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			tvTime.setText("");
		}


	}
}
