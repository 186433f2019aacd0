/*
 * Shown after an invoice request, offering two ways on: the goon button opens InVoiceListActivity
 * and the history button opens InvoiceHistoryActivity. Neither click finishes this screen, so it
 * stays below the started one. Only the title bar's back button closes it, and the right-hand
 * title action does nothing.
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

public class InvoiceResultActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    @BindView(R.id.invoice_result_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_result_goon)
    TextView goonView;
    @BindView(R.id.invoice_result_history)
    TextView historyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_result;
    }

    @Override
    public void initView() {
        // The right-hand function is hidden, which is why onRightClick below is empty.
        titleBar.setup(true, "开具电子发票", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);
        goonView.setOnClickListener(
                (v)->{
                    openInvoiceList(v);
                }
        );
        historyView.setOnClickListener(
                (v)->{
                    openHistory(v);
                }
        );
    }

    /**
     * The clicked view is passed in but not needed; the target screen is fixed.
     */
    private void openInvoiceList(View v){
        startActivity(new Intent(this,InVoiceListActivity.class));
    }

    private void openHistory(View v){
        startActivity(new Intent(this,InvoiceHistoryActivity.class));
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

}
