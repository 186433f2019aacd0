/*
 * Runs the SMS code step before the asset-password page. loadPhone builds the logged-in user's
 * number and asks MobileVerifyModel for a code. A code-0 reply in onExchangeFailure starts a
 * 60-second resend countdown, and a code-0 reply in onExchangeSuccess shows the code input page.
 * submit passes phone, entered code and the intent flag to the asset-password page and stops the
 * countdown. countingDown is shared by loadPhone, the timer and submit to block repeat requests.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Intent;
import android.os.CountDownTimer;

import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.model.bean.BaseExchange;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.model.callback.ExchangeResultCallback;
import com.galrifen.trip.client.model.request.MobileVerifyModel;
import com.galrifen.trip.client.presenter.view.DealVerifyCodeView;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.ui.Navigator;

public class SmsCodePresenter extends BasePresenter<DealVerifyCodeView> implements ExchangeResultCallback {

    public static final String TAG = "p";

    private MobileVerifyModel model;
    private DealVerifyCodeView view;

    /**
     * The "flag" extra from the launching intent, passed unchanged to the asset-password page in
     * submit.
     */
    private String sourceFlag;
    private String phone;
    private CountDownTimer countDownTimer;
    /**
     * True while a resend countdown runs; loadPhone returns early while it is set.
     */
    private boolean countingDown = false;

    public void attachView(DealVerifyCodeView dealVerifyCodeView) {
        model = new MobileVerifyModel();
        model.setListener(this);
        view = dealVerifyCodeView;
    }

    @Override
    public void setActivity(Navigator activity) {
        hostView = activity;
    }

    public void readIntent(Intent intent) {
        sourceFlag = intent.getStringExtra("flag");
    }

    public void verifyCode(String code) {
        // Uses the phone stored by loadPhone, so it is null until loadPhone has built a number.
        model.verifyMobileCode(phone, code);
    }

    public void loadPhone() {
        // Taps are ignored while the previous code's 60-second wait runs, and also when no user is
        // logged in.
        if (countingDown) {
            return;
        }

        if(!UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()){
            return;
        }
        view.showLoading();

        UserInfoBean userInfo = UserInfoManager.getInstance(hostView.getContext()).getLoginData().getUserInfo();
        // Prefix and number are joined by one space, so prefix +1 and number 5550100 give "+1
        // 5550100".
        phone = userInfo.getTelPrefix() + " " + userInfo.getPhone();

        model.requestMobileCode(phone);
    }

    public void submit() {
        String code = view.getVerifyCode();

        /*跳转到资产密码页面供用户设置或验证*/
        hostView.openAssetPsw(phone, code, sourceFlag);
        // Cancelling the timer stops further onTick and onFinish calls, so the closed page is no
        // longer updated.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            countingDown = false;
        }
        view.finishPage();
    }

    @Override
    public void onExchangeSuccess(BaseExchange fullResult) {
        if (fullResult == null) {
            Logger.d("服务端数据异常");
            return;
        }
        if (fullResult.getCode() != 0) {
            showToast("" + fullResult.getMessage());
            return;
        }
        view.showCodeInputPage();
    }

    @Override
    public void onExchangeFailure(BaseExchange errResult) {
        view.hideLoading();
        if (errResult == null) {
            Logger.d("服务端数据异常");
            return;
        }
        if (errResult.getCode() != 0) {
            // A failed send clears the flag so the user can request a new code at once.
            countingDown = false;
            showToast("" + errResult.getMessage());
            return;
        }
        view.refreshPhoneTip();
        countingDown = true;

        //获取到验证码后设置好倒计时，来控制验证码的发送频率
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                view.updateCountdown(l);
            }

            @Override
            public void onFinish() {
                countingDown = false;
                view.resetGetCodeButton();
            }
        }.start();
    }

    @Override
    public void onErrorCode(int errCode) {

    }
}
