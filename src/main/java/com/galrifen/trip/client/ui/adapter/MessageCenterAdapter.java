/*
 * Binds inbox messages through BaseRecyclerAdapter, showing title, creation time and content. Each
 * row's delete icon requests server-side deletion by record id. The request runs asynchronously
 * through HttpManager, and its outcome is shown as a toast. Only a success code also fires
 * GoMessageSender.notifyMessageDeleted, and the adapter does not remove the row from its own list.
 */
package com.galrifen.trip.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MessageCenterBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.ToastUtil;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.BaseRecyclerAdapter;
import com.galrifen.trip.client.ui.widgets.pullRecyclerView.RecyclerViewHolder;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * DESC：新消息系统适配器
 */
public class MessageCenterAdapter extends BaseRecyclerAdapter<MessageCenterBean> {

	private List<MessageCenterBean> messages;
	/**
	 * The context used for toasts in the response callbacks.
	 */
	private Context context;

	public MessageCenterAdapter(Context context, int layoutResId, List<MessageCenterBean> datas) {
		super(context, layoutResId, datas);
		this.messages = datas;
		this.context = context;
	}

	@Override
	protected void bindData(RecyclerViewHolder holder, final MessageCenterBean item) {
		TextView tvTitle = holder.getView(R.id.item_message_title);
		TextView tvDate = holder.getView(R.id.item_message_date);
		TextView tvDateTime = holder.getView(R.id.item_message_date_time);
		TextView tvContent = holder.getView(R.id.item_message_content);
		ImageView ivDelete = holder.getView(R.id.iv_delete);

		tvTitle.setText(item.getTitle());
		// The creation time goes into the date view unformatted.
		tvDate.setText(item.getCreateTime());
		tvContent.setText(item.getContent());
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each bind replaces this listener, so a tap deletes the record the row currently
				// shows.
				deleteMessage(item.getRecordId());
			}
		});

	}

	private void deleteMessage(String recordId) {
		// The post carries recordId plus a fixed type parameter of 1, and passes this class's
		// simple name to HttpManager as an extra argument.
		HttpManager.post(ApiUrls.apiBaseUrl +"/message/inbox/delete",
				new HttpManager.ResponseCallback<BaseBean>() {
					@Override
					public void onSuccess(BaseBean response) {
						// A non-zero code only shows the server message; code 0 shows it and also
						// calls notifyMessageDeleted.
						if (response.getCode() != 0) {
							ToastUtil.showToast(context, response.getMsg());
						} else {
							ToastUtil.showToast(context, response.getMsg());
							GoMessageSender.notifyMessageDeleted();
						}
					}

					// A failed request shows a short notice to the user.
					@Override
					public void onFailure(Request request, Exception e) {
						ToastUtil.showToast(context, R.string.net_err);
					}
				}, MessageCenterAdapter.class.getSimpleName()
				, new HttpManager.RequestParam("recordId", recordId)
				, new HttpManager.RequestParam("type", "1"));
	}
}
