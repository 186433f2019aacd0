/*
 * Complaint screen built on BaseSubmitActivity: it supplies the title and hint texts and sends the
 * typed content, together with the driver and order ids of the OrderBean passed in the intent
 * under orderBean, to the shared presenter.
 */
package com.galrifen.trip.client.ui.activity;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;

public class NewComplainActivity extends BaseSubmitActivity {

	@Override
	public String getTitleText() {
		return getString(R.string.tv_complain);
	}

	@Override
	public String getHintText() {
		return getString(R.string.tv_other_say);
	}

	@Override
	public void submitContent(String content) {
		OrderBean order = (OrderBean) getIntent().getSerializableExtra("orderBean");
		presenter.submit(order.getDriverId(), order.getOrderId(), content);
	}

	@Override
	public void onSubmitFailed() {
		showProgress(R.mipmap.ic_submit_err, getString(R.string.load_err_check_net));
	}

	@Override
	public void onSubmitSuccess() {
		showProgress(R.mipmap.ic_evaluate_success, getString(R.string.submit_success));
		// After the success message is shown, message 1001 is posted to the shared handler one
		// second later.
		handler.sendEmptyMessageDelayed(1001,1000L);
	}

	@Override
	public String getSubmitPageName() {
		return getString(R.string.tv_complain);
	}
}
