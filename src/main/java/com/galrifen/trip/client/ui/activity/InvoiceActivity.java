/*
 * Shows the invoicing menu: a title bar whose back icon finishes the activity, and two rows, one
 * opening InvoiceHistoryActivity and one opening InVoiceListActivity to pick trips. Both rows only
 * start the next activity and leave this one on the back stack, so back returns here.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class InvoiceActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    @BindView(R.id.invoice_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_history)
    RelativeLayout historyView;
    @BindView(R.id.invoice_invoice)
    RelativeLayout invoiceView;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    public void initView() {
        //标题栏
        titleBar.setup(true, "开具发票", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        historyView.setOnClickListener(this::onHistoryClick);
        invoiceView.setOnClickListener(this::onInvoiceClick);
    }

    private void onHistoryClick(View v){
        Intent intent = new Intent(this, InvoiceHistoryActivity.class);
        startActivity(intent);
    }

    private void onInvoiceClick(View v){
        Intent intent = new Intent(this, InVoiceListActivity.class);
        startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // Paints the status bar with the white resource colour through StatusBarUtil, unlike the
        // trip list screen, whose initStatusBar is empty.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}
