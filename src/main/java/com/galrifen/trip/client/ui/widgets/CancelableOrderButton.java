/*
 * A button with three states (0 normal, 1 counting down, 2 pay) whose text and click action follow
 * the state field. A click in state 0 starts a Timer that fires every second on a background
 * thread and posts messages to CountDownHandler. The handler then refreshes the text and
 * decrements remainingSeconds on its own thread; once the count is used up, it resets the button
 * and reports onTimeout. A click during the countdown cancels the order, and a click in state 2
 * reports onConfirm.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galrifen.trip.client.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 可取消订单的按钮.
 * 有三种状态
 * 1. 不可取消普通状态，点击进入可取消状态；
 * 2. 可取消订单状态.时间结束进入普通状态
 * 3. 可支付状态，点击触发确认回调
 */
public class CancelableOrderButton extends AppCompatButton implements View.OnClickListener {

    // 起始状态为非已取消状态。
    private int state = 0;
    // 倒计时总秒数，每秒Tick一次。
    private int totalSeconds = 3;
    /**
     * Seconds left in the countdown; refreshText shows it and tick lowers it, never below 0.
     */
    private int remainingSeconds;

    private Context context;
    private CountDownHandler handler;
    private Timer timer;
    // 配置文字。
    private String normalText;
    private String payText;
    private String countDownText;
    // 取消订单的监听。
    private CancelOrderListener listener;
    /**
     * Guards startCountdown, so a second call while the timer is running does not schedule another
     * timer.
     */
    private boolean running = false;

    public CancelableOrderButton(Context context) {
        super(context);
        initView(context);
    }

    public CancelableOrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CancelableOrderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The handler must exist before applyState, because reset clears its messages and the
        // countdown posts to it.
        createHandler();
        setupStyle();
        applyState();
    }

    private void createHandler() {
        this.handler = new CountDownHandler(this);
        this.remainingSeconds = totalSeconds;
    }

    /**
     * Only initView calls this, so the button always enters state 0 through reset.
     */
    private void applyState() {
        switch (state) {
            case 0:
                reset();
                break;
            case 1:
                startCountingDown();
                break;
            case 2:
                showPay();
                break;
        }
    }

    /**
     * The first run happens immediately (delay 0), then every 1000 ms. With totalSeconds 3, the
     * first three runs show 3s, 2s and 1s; the fourth finds remainingSeconds at 0 and sends
     * message 1, which resets the button and reports the timeout.
     */
    public void startCountdown() {
        if (running)
            return;
        running = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds < 1) {
                    // 定时结束
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }, 0, 1000);
    }

    private void setupStyle() {
        setBackground(ContextCompat.getDrawable(context, R.drawable.shape_blue_cancelable));
        setTextSize(17);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    public void setCountDownText(String countDownText) {
        this.countDownText = countDownText;
    }

    public void setPayText(String payText) {
        this.payText = payText;
    }

    /**
     * In state 1 the seconds are appended, for example countDownText followed by (3s).
     */
    public void refreshText() {
        switch (state) {
            case 0:
                setText(normalText);
                break;
            case 1:
                setText(countDownText + "(" + remainingSeconds + "s)");
                break;
            case 2:
                setText(payText);
                break;
        }
    }

    public void tick() {
        if (remainingSeconds <= 0)
            return;

        remainingSeconds--;
    }

    /**
     * Only stores the state; the text and timer do not change until the next refreshText or click.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 取消订单操作
     * 1. 重置按钮状态；
     * 2. 调用监听
     */
    public void cancelOrder() {
        reset();
        if (listener != null)
            listener.onCancel();
    }

    /**
     * Stops the timer and drops queued tick messages, so no stale message refreshes the text or
     * reports a timeout after the reset. It then returns to state 0 with a full count.
     */
    public void reset() {
        if (timer != null)
            timer.cancel();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        this.running = false;
        this.state = 0;
        this.remainingSeconds = totalSeconds;
        refreshText();
    }

    /**
     * running is cleared first so that startCountdown's guard lets the new timer start.
     */
    private void startCountingDown() {
        this.running = false;
        this.state = 1;
        this.remainingSeconds = totalSeconds;
        refreshText();
        startCountdown();
    }

    /**
     * Stops the timer and shows payText; clicks then go to onConfirm.
     */
    public void showPay() {
        if (timer != null)
            timer.cancel();
        this.running = false;
        this.state = 2;
        this.remainingSeconds = totalSeconds;
        refreshText();
    }

    @Override
    public void onClick(View v) {
        switch (state) {
            case 0:
                // The text is not refreshed here; the timer's immediate first run posts a tick
                // that shows the countdown text.
                this.state = 1;
                startCountdown();
                break;
            case 1:
                // 点击取消按钮，取消订单
                reset();
                cancelOrder();
                break;
            case 2:
                onConfirmClick();
                break;
        }
    }

    private void onConfirmClick() {
        if (listener != null)
            listener.onConfirm();
    }

    public void setOnCancelButtonListener(CancelOrderListener listener) {
        this.listener = listener;
    }

    public CancelOrderListener getListener() {
        return listener;
    }

    public interface CancelOrderListener {

        void onConfirm();

        void onTimeout();

        void onCancel();
    }

    /**
     * Holds the button weakly, so queued messages do not keep a discarded button alive; messages
     * that arrive after it is collected are dropped.
     */
    public static class CountDownHandler extends Handler {

        private WeakReference<CancelableOrderButton> buttonRef;

        public CountDownHandler(CancelableOrderButton button) {
            this.buttonRef = new WeakReference<CancelableOrderButton>(button);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            CancelableOrderButton button = buttonRef.get();
            if (button == null)
                return;

            if (msg.what == 1) {
                // 定时结束
                button.reset();
                CancelOrderListener listener = button.getListener();
                if (listener != null)
                    listener.onTimeout();
            } else {
                // Refreshing before tick shows the current count, then lowers it for the next
                // second.
                button.refreshText();
                button.tick();
            }
        }
    }
}
