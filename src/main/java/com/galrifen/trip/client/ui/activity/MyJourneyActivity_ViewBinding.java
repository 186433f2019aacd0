/*
 * Binds MyJourneyActivity's title bar from a root view as a required DTitleBar and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class MyJourneyActivity_ViewBinding implements Unbinder {
	private MyJourneyActivity target;

	public MyJourneyActivity_ViewBinding(MyJourneyActivity target, View source) {
		this.target = target;

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
	}

	@Override
	public void unbind() {
		MyJourneyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBar = null;
	}
}
