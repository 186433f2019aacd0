/*
 * Wallet screen with a styled title bar, a balance label and an invoice label that opens
 * InvoiceActivity. The title bar reports its clicks back to this activity: back finishes it, and
 * the right-hand click does nothing.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class WalletActivity extends BaseActivity implements DTitleBar.TitleBarListener{
    @BindView(R.id.mr_titlebar)
    DTitleBar titleBar;
    @BindView(R.id.tv_money)
    TextView moneyView;
    @BindView(R.id.tv_fapiao)
    TextView fapiaoView;
    @Override
    public void initView() {
        // The bar is set up with a back button and no right-hand function, then the chained
        // setters style its icon, title colour and background.
        titleBar.init(true, "我的钱包", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftImage(R.mipmap.fanhui)
                .setTitleTextColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);

        // Invoice taps start InvoiceActivity and leave this screen on the back stack.
        fapiaoView.setOnClickListener(view -> openInvoice(view));

    }

    private void openInvoice(View view) {
        Intent intent = new Intent(this, InvoiceActivity.class);
        startActivity(intent);
    }


    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }


    @Override
    public String getPageName() {
        // Returns no page name.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
