/*
 * Binds MessageCenterActivity's title bar, header layout and status view from a root view, and
 * clears them again. The constructor looks each one up by id as a required view of the given type;
 * unbind nulls the fields and the target, so a second unbind throws IllegalStateException.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.StatusView;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class MessageCenterActivity_ViewBinding implements Unbinder {
	private MessageCenterActivity target;

	public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
		this.target = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
		target.mRl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'mRl1'", RelativeLayout.class);
		target.mStatusView = Utils.findRequiredViewAsType(source, R.id.sv_message_status, "field 'mStatusView'", StatusView.class);
	}

	@Override
	public void unbind() {
		MessageCenterActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitleBar = null;
		target.mRl1 = null;
		target.mStatusView = null;
	}
}
