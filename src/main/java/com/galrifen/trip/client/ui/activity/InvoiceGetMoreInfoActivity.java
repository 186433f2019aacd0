/*
 * Lets the user fill in optional invoice details (address, phone, bank, bank number and remark)
 * and sends them to another screen over the app-wide AppBus. initView sets up the title bar and
 * routes the submit click to checkAndSubmit. That method refuses only when all five inputs are
 * empty; otherwise postMoreInfo packs the five texts into a Bundle on a Message with code 41,
 * posts it, and the screen closes. Whichever bus listener handles code 41 receives the values, and
 * nothing is returned through an activity result.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceGetMoreInfoActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    @BindView(R.id.invoice_get_more_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_get_more_address_mount)
    TextView addressMountView;
    @BindView(R.id.invoice_get_more_address)
    EditText addressView;
    @BindView(R.id.invoice_get_more_phone)
    EditText phoneView;
    @BindView(R.id.invoice_get_more_bank_mount)
    TextView bankMountView;
    @BindView(R.id.invoice_get_more_bank)
    EditText bankView;
    @BindView(R.id.invoice_get_more_bank_number)
    EditText bankNumberView;
    @BindView(R.id.invoice_get_more_remark_mount)
    TextView remarkMountView;
    @BindView(R.id.invoice_get_more_remark)
    EditText remarkView;
    @BindView(R.id.invoice_get_more_submit)
    TextView submitView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_get_more_info;
    }

    @Override
    public void initView() {
        // The title bar is set up with its right-hand function hidden, and it reports back clicks
        // to this activity's onBackClick.
        titleBar.setup(true, "开具电子发票", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);
        submitView.setOnClickListener(
                (v) -> {
                    checkAndSubmit(v);
                });
    }

    /**
     * 校验并提交
     */
    private void checkAndSubmit(View v) {
        // The check is an AND over all five fields, so one filled field is enough. For example,
        // with only a remark typed, the other four values are posted as empty strings. No field is
        // checked for format.
        if (addressView.getText().toString().length() == 0
                && phoneView.getText().toString().length() == 0
                && bankView.getText().toString().length() == 0
                && bankNumberView.getText().toString().length() == 0
                && remarkView.getText().toString().length() == 0) {
            showToast("请填写相关信息");
        } else {
            // The values are posted first and the screen then closes; there is no result to wait
            // for.
            postMoreInfo();
            finish();
        }
    }

    private void postMoreInfo() {
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message message = Message.obtain();
        // The receiving side matches on this code, so the number must stay in step with the bus
        // subscriber.
        message.what = 41;
        Bundle bundle = new Bundle();
        bundle.putString("address", addressView.getText().toString());
        bundle.putString("phone", phoneView.getText().toString());
        bundle.putString("bank", bankView.getText().toString());
        // The bank number goes under the key "number", not "bank". The receiver must read exactly
        // these five keys.
        bundle.putString("number", bankNumberView.getText().toString());
        bundle.putString("remark", remarkView.getText().toString());
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Left empty because the title bar's right-hand function is hidden in initView.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

}
