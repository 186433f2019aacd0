/*
 * Shows an unfinished-order dialog over a transparent page and ends the page once the dialog is
 * left. onCreate wires the dialog's back-key and pay callbacks first, then reads the serializable
 * orderBean extra. Without an order, or with an empty order id, the page finishes and no dialog
 * appears. Paying dismisses the dialog and finishes the page, and for a valid order it opens the
 * arrived pay-cost screen with that order.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.dialog.UnfinishDialog;

/**
 * 透明页面：有未完成订单时弹出对话框，点击 back 退出页面
 */
public class AppTranslucentActivity extends AppCompatActivity {

    public static final String TAG = "AppTranslucentActivity";
    private OrderBean orderBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UnfinishDialog dialog = new UnfinishDialog(AppTranslucentActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the first back event (repeat count 0) is consumed; it closes the dialog and
                // finishes the page. Held-key repeats and all other keys return false and get the
                // dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    d.dismiss();
                    onBackPressed();
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });

        dialog.setOnPayClickListener(new UnfinishDialog.PayClickCallback() {
            @Override
            public void onPay() {
                dialog.dismiss();
                // The page finishes before the navigation. orderBean is read at click time, so the
                // checks below see the value that onCreate assigns after this listener is set.
                AppTranslucentActivity.this.finish();
                if (orderBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(orderBean.getOrderId())) {
                    return;
                }
                new Navigator(AppTranslucentActivity.this).openArrivedPayCost(orderBean);
            }
        });
        orderBean = (OrderBean) this.getIntent().getSerializableExtra("orderBean");
        if (orderBean == null || TextUtils.isEmpty(orderBean.getOrderId())) {
            finish();
        } else {
            if (!isFinishing())
                dialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
