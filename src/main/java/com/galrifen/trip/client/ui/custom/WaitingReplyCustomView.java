/*
 * Keeps the waiting-for-driver card's elapsed time current. setOrder stores the order and restarts
 * a main-thread tick that redraws the text and reposts itself every 1000 ms. The tick stops when
 * the content view is both detached from any window and without a parent, or when onDestroy
 * removes it. The cancel button opens CancelOrderDialog only once an order has been set.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.ui.dialog.CancelOrderDialog;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;

import java.util.Locale;

/**
 * Card of order state 10: looking for a driver, the time waited since the order was placed
 * (counting up each second) and the cancel button, which asks through CancelOrderDialog.
 */
public class WaitingReplyCustomView extends BaseCustomView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OrderBean order;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showElapsed();
            handler.postDelayed(this, 1000);
        }
    };

    public WaitingReplyCustomView(Context context) {
        super(context);
        findView(R.id.waiting_reply_cancel).setOnClickListener(v -> {
            if (order != null) {
                new CancelOrderDialog(context, order.getOrderId()).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_waiting_reply;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
        // Removing the pending tick before the direct run keeps a single tick chain; otherwise
        // each call to setOrder would add another chain that reposts every second.
        handler.removeCallbacks(tick);
        tick.run();
    }

    /** After the first countdown the search goes on: the spinner shows while loading. */
    public void onLoadingChanged(boolean loading) {
        findView(R.id.waiting_reply_progress).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    private void showElapsed() {
        if (!getContentView().isAttachedToWindow() && getContentView().getParent() == null) {
            handler.removeCallbacks(tick);
            return;
        }
        // A createDate of 0 or less counts from now, so the card shows 00:00, and a clock behind
        // createDate also gives 0 through max. Example: 125 s since createDate gives 2 and 5,
        // shown as 02:05. Minutes are not capped, so 6000 s gives 100:00.
        long start = order.getCreateDate() > 0 ? order.getCreateDate() : System.currentTimeMillis();
        long seconds = Math.max(0, (System.currentTimeMillis() - start) / 1000);
        String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        ((TextView) findView(R.id.waiting_reply_elapsed)).setText(context.getString(R.string.card_waited, text));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
