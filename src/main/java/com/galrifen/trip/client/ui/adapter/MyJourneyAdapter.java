/*
 * Binds the user's orders through BaseRecyclerAdapter. Each row gets a service-type label, a
 * status label with a matching background, the booking date, the addresses, and a price block that
 * is shown only for some statuses. Status codes are turned into text and into a background by two
 * separate switch tables, which cover different sets of codes. Row taps pass the whole bean to an
 * OnJourneyClickListener that is read at click time, so it can be set before or after binding.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.presenter.util.DateUtils;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.BaseRecyclerAdapter;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.RecyclerViewHolder;

import java.util.List;

/**
 * DESC：我的订单
 */
public class MyJourneyAdapter extends BaseRecyclerAdapter<MyJourneyListBean> {

	private List<MyJourneyListBean> journeys;
	private Context context;
	private OnJourneyClickListener listener;

	public MyJourneyAdapter(Context context, int layoutResId, List<MyJourneyListBean> datas) {
		super(context, layoutResId, datas);
		this.journeys = datas;
		this.context = context;
	}

	@Override
	protected void bindData(RecyclerViewHolder holder, final MyJourneyListBean item) {
		TextView tvTime = holder.getView(R.id.tv_time);
		TextView tvState = holder.getView(R.id.tv_journey_state);
		TextView tvStartAddr = holder.getView(R.id.tv_start_point);
		TextView tvEndAddr = holder.getView(R.id.tv_end_point);
		TextView tvPrice = holder.getView(R.id.tv_price);
		TextView tvUnit = holder.getView(R.id.tv_unit);
		View lineView = holder.getView(R.id.v_line);
		TextView tvType = holder.getView(R.id.tv_type);
		// Service ids 1 to 4 map to type labels; any other id clears the label.
		if (item.getServiceId() == 1) {
			tvType.setText("实时");
		} else if (item.getServiceId() == 2) {
			tvType.setText("预约");
		} else if (item.getServiceId() == 3) {
			tvType.setText("接机");
		} else if (item.getServiceId() == 4) {
			tvType.setText("送机");
		} else {
			tvType.setText("");
		}


		// Text and background come from separate tables: statuses 44, 46, 61, 63, 65, 66 and 70
		// have their own text but fall to the default background.
		tvState.setText(getStatusText(item.getStatus()));
		//根据订单状态添加不同的背景
		tvState.setBackgroundResource(getStatusBackground(item.getStatus()));
		tvStartAddr.setText(item.getBookingStartAddr());
		// getBookingDate must be a numeric string; Long.parseLong throws NumberFormatException if
		// it is null or not a number, which aborts binding this row.
		tvTime.setText(DateUtils.formatDate(Long.parseLong(item.getBookingDate()), "yyyy.MM.dd HH:mm"));
		tvEndAddr.setText(item.getBookingEndAddr());
		// 60 is tested before the range check because it is also above 35. Traced through: 40
		// shows the price, 35 hides it, 60 hides it, and 61 shows it.
		if (item.getStatus() == 60) {
			tvPrice.setVisibility(View.GONE);
			tvUnit.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else if (item.getStatus() > 35) {
			tvPrice.setVisibility(View.VISIBLE);
			tvUnit.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		} else {
			tvPrice.setVisibility(View.GONE);
			tvUnit.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}
		tvPrice.setText(item.getSettlementPrice());
		tvUnit.setText(item.getUnit());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != listener) {
					listener.onJourneyClick(item);
				}
			}
		});


	}

	/**
	 * Codes not listed get the fixed unknown label. Some labels come from string resources and
	 * others are literal text, so only the resource ones change with the app's locale.
	 */
	private String getStatusText(int status) {
		String statusText = "";
		switch (status) {
			case 10:
				statusText = "预定中";
				break;
			case 15:
				statusText = context.getString(R.string.waiting_go);
				break;
			case 20:
			case 25:
			case 30:
			case 35:
				statusText = context.getString(R.string.journey_on_the_way);
				break;
			case 40:
			case 42:
				statusText = context.getString(R.string.to_be_pay);
				break;
			case 44:
				statusText = "支付失败";
				break;
			case 45:
			case 50:
				statusText = context.getString(R.string.journey_complete);
				break;
			case 46:
				statusText = "客服免单";
				break;
			case 55:
				statusText = "异议";
				break;
			case 60:
				statusText = "乘客取消";
				break;
			case 61:
				statusText = "司机取消";
				break;
			case 63:
				statusText = "客服关闭";
				break;
			case 65:
				statusText = "超时取消";
				break;
			case 66:
				statusText = "绑单失败取消";
				break;
			case 70:
				statusText = "取消待支付";
				break;
			default:
				statusText = "未知";
		}

		return statusText;
	}

	/**
	 * 根据订单状态设定不同的背景
	 * @param status 订单状态
	 */
	private int getStatusBackground(int status){
		// Every branch, including the default, assigns a value, so the initial 0 is never
		// returned.
		int background = 0;
		switch (status) {
			case 10:
			case 15:
				background = R.drawable.bg_order_state_in_service_wait;
				break;
			case 20:
			case 25:
			case 30:
			case 35:
				background = R.drawable.bg_order_state_in_service;
				break;
			case 40:
			case 42:
				background = R.drawable.bg_order_state_wait_pay;
				break;
			case 45:
			case 50:
				background = R.drawable.bg_order_state_wait_complete;
				break;
			case 55:
				background = R.drawable.bg_order_state_in_service_wait;
				break;
			case 60:
				background = R.drawable.bg_order_state_cancel;
				break;
			// Codes without a case, such as 44 or 61, get the same background as 10 and 15.
			default:
				background = R.drawable.bg_order_state_in_service_wait;
		}
		return background;
	}

	/**
	 * May be called at any time; a click checks the field for null and does nothing while it is
	 * unset.
	 */
	public void setOnJourneyClickListener(OnJourneyClickListener listener) {
		this.listener = listener;
	}

	public interface OnJourneyClickListener {
		void onJourneyClick(MyJourneyListBean journey);
	}
}
