/*
 * Bare BaseActivity that inflates activity_test, returns a null page name and leaves view and
 * status bar setup empty.
 */
package com.galrifen.trip.client.ui.activity;

import com.galrifen.trip.client.R;

public class TestActivity extends BaseActivity {

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_test;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initStatusBar() {

	}
}
