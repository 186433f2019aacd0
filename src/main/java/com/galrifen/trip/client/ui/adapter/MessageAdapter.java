/*
 * Lists messages from setMessages, each row showing title, creation time and content. Taps on a
 * row's container are reported to the MessageItemClickListener passed to the constructor. Binding
 * runs through bindItem, and payload binds fall back through the RecyclerView default to the full
 * bind.
 */
package com.galrifen.trip.client.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.common.CommonLinearLayout;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.MessageBean;

import java.util.List;

/**
 * DESC：消息中心适配器
 */
public class MessageAdapter extends RecyclerView.Adapter {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((MessageViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
		bindItem((MessageViewHolder) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * Null until setMessages is called; getItemCount treats that as an empty list.
	 */
	public List<MessageBean> messages = null;
	private MessageItemClickListener listener;

	public MessageAdapter(MessageItemClickListener listener) {
		this.listener = listener;
	}


	public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
		return new MessageViewHolder(view);
	}


	public void bindItem(MessageViewHolder vh, int position) {
		vh.titleView.setText(messages.get(position).getTitle());
		// createTime is shown as stored, with no date formatting.
		vh.timeView.setText(messages.get(position).getCreateTime());
		vh.contentView.setText(messages.get(position).getContent());

		// The click lambda keeps the position from bind time and reports that index until the row
		// is rebound.
		vh.containerView.setOnClickListener((view)->{
			handleItemClick(position,view);
		});
	}

	private void handleItemClick(int position,View v){
		// This is called directly on the constructor's listener, which must therefore be non-null
		// when a row is tapped.
		listener.onItemClick(position);
	}


	public void bindItem(MessageViewHolder holder, int position, List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
	}


	@Override
	public int getItemCount() {
		return messages == null ? 0 :
				messages.size();
	}


	public void setMessages(List<MessageBean> messages) {
		this.messages = messages;
		// Rebinds every row, so both texts and captured click positions match the new list.
		notifyDataSetChanged();
	}


	public static class MessageViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;
		TextView timeView;
		TextView contentView;
		CommonLinearLayout containerView;

		MessageViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.item_message_title);
			timeView = itemView.findViewById(R.id.item_message_time);
			contentView = itemView.findViewById(R.id.item_message_content);
			containerView = itemView.findViewById(R.id.item_message_container);
		}
	}

	public interface MessageItemClickListener{
		void onItemClick(int position);
	}
}
