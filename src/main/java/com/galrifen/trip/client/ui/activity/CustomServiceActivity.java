/*
 * Fills in the shared submit screen for contacting customer service with a title, a hint, a page
 * name and the handling of the typed text. submitContent reads the OrderBean the launching intent
 * carries under "orderBean" and sends its driver id, its order id and the text through
 * presenter.submitCustomService. Without that extra, orderBean is null and the call throws.
 */
package com.galrifen.trip.client.ui.activity;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;

/**
 * 联系客服
 */

public class CustomServiceActivity extends BaseSubmitActivity {
    @Override
    public String getTitleText() {
        return getResources().getString(R.string.contract_client_server);
    }

    @Override
    public String getHintText() {
        return getResources().getString(R.string.contract_customer_service_hint);
    }

    @Override
    public void submitContent(String content) {
        OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        presenter.submitCustomService(orderBean.getDriverId(), orderBean.getOrderId(), content);
    }

    @Override
    public void onSubmitFailed() {
        showProgress(R.mipmap.ic_submit_err, getResources().getString(R.string.load_failed));
    }

    @Override
    public void onSubmitSuccess() {
        showProgress(R.mipmap.ic_evaluate_success, getResources().getString(R.string.submit_success));
        // Message 1001 reaches handler 1000 ms after the success result appears.
        handler.sendEmptyMessageDelayed(1001, 1000);
    }

    @Override
    public String getSubmitPageName() {
        return "联系客服";
    }
}
