/*
 * Presenter for the verification-code screen. requestVerifyCode checks the phone number and asks
 * VerifyCodeModel to send a code. The answer comes to onVerifyCode, which sets counting and starts
 * a 60-second countdown. The countdown runs as a TimerTask on the Timer's background thread,
 * sleeping one second per step and posting messages to a Handler that updates the resend button.
 * counting is shared between these paths and blocks new requests until the countdown ends or error
 * code 1 arrives.
 */
package com.galrifen.trip.client.presenter.impl;

import android.os.Handler;
import android.os.Message;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.GetVerifyCodeBean;
import com.galrifen.trip.client.model.callback.VerifyCodeCallback;
import com.galrifen.trip.client.model.request.VerifyCodeModel;
import com.galrifen.trip.client.presenter.view.LoginView;
import com.galrifen.trip.client.ui.Navigator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码页面 P层
 */
public class VerifyCodePresenter2 extends BasePresenter<LoginView> implements VerifyCodeCallback {
    // 请求标识
    public static final String TAG = "u";

    private VerifyCodeModel codeModel;

    private LoginView view;

    /**
     * While true, new code requests are ignored. It is set when a code is sent and cleared on
     * error code 1 or when the countdown ends.
     */
    private boolean counting = false;
    /**
     * One Timer serves every countdown. Each onVerifyCode schedules a new task on it, and a Timer
     * runs its tasks one after another on its single thread.
     */
    Timer timer = new Timer();

    //定时器
    private TimerTask countdownTask;

    /**
     * Must run before requestVerifyCode: it creates the code model and keeps the view.
     */
    public void attachView(LoginView loginView) {
        codeModel = new VerifyCodeModel();
        codeModel.setListener(this);
        view = loginView;
    }

    @Override
    public void setContext(Navigator simOneCarActivity) {
        hostView = simOneCarActivity;
    }

    @Override
    public void onErrorCode(int error) {

        if (error == 1) {
            counting = false;
            showToast(hostView.getContext().getResources().getString(R.string.get_verify_code_fail));
        }

    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode(String phone) {
        // Requests are dropped while a countdown runs. Phone numbers are checked only for
        // emptiness and a length of 11 characters before the model is called.
        if (counting) return;

        if (phone.equals("")) {
            showToast(hostView.getContext().getResources().getString(R.string.please_input_phone_number));
        } else if (phone.length() != 11) {
            showToast(hostView.getContext().getResources().getString(R.string.please_input_true_phone_number));
        } else {
            codeModel.sendVerifyCode(phone);
        }
    }

    @Override
    public void onVerifyCode(GetVerifyCodeBean resp) {
        // Set for any answer from the model; the response content is not checked.
        counting = true;
        view.showGetVerifyCode();

        countdownTask = new TimerTask() {
            @Override
            public void run() {

                // The post-decrement test runs the body 60 times. The messages carry 59, 58 and so
                // on down to 0, the first one after one second, so the button shows "59s" first.
                int secondsLeft = 60;
                while (secondsLeft-- > 0) {
                    try {
                        //获取验证码60秒不能再点击
                        view.setAgainGetCodeClickable(false);
                        Thread.sleep(1000L);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = secondsLeft;
                        handler.sendMessage(msg);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        };

        // A delay of 0 starts the countdown at once on the timer thread.
        timer.schedule(countdownTask, 0);
    }

    /**
     * Built without a Looper argument, so handleMessage runs on the thread that created the
     * presenter.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    // Message 1 shows the remaining seconds as "Ns后重新获取" and keeps the button
                    // disabled.
                    view.setAgainGetCodeText(msg.obj + "s后重新获取");
                    view.setAgainGetCodeClickable(false);
                    break;

                case 2:
                    // Message 2 restores the button's background and text, makes it clickable, and
                    // clears counting so requestVerifyCode accepts requests again.
                    view.setAgainGetCodeBackground(R.drawable.shape_blue_cancelable);
                    view.setAgainGetCodeText(hostView.getContext().getResources().getString(R.string.tv_again_get));
                    view.setAgainGetCodeClickable(true);
                    counting = false;
                    break;
            }
        }
    };
}
