/*
 * Phone-number login dialog with two panels: the number panel asks the server for a verification
 * code, and the code panel sends the code to the login endpoint as soon as InputCodeLayout reports
 * a full entry. requestVerifyCode and loginWithCode both post through HttpManager under TAG. Both
 * show loadingDialog while waiting and handle the reply in callbacks. The countingDown flag and
 * countDownTimer are shared by the resend button, the back arrow and the lifecycle methods. A new
 * code can be requested only after the 60-second countdown ends, the user goes back, or the dialog
 * stops. A successful login stores the user, the token and the connections for the whole app, then
 * dismisses the dialog.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.GetVerifyCodeBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.model.request.CountryModel;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.ChatLoginHelper;
import com.galrifen.trip.client.presenter.util.KeyboardUtils;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class LoginRegisterDialog extends BaseDialogFragment {
    @BindView(R.id.et_phoneNumber)
    EditText mEtMobile;
    @BindView(R.id.cb_regist_agree)
    CheckBox mCbRegistAgree;
    @BindView(R.id.tv_register_protocol)
    TextView mTvRegisterProtocol;
    @BindView(R.id.tv_register_protocol_next)
    TextView mTvRegisterProtocolNext;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_get_verify_code)
    TextView mTvGetVerifyCode;

    @BindView(R.id.ll_get_verify_code)
    LinearLayout mLlGetVerifyCode;
    @BindView(R.id.ll_login_register)
    LinearLayout mLlLoginRegister;
    @BindView(R.id.tv_mobile_number)
    TextView mTvMobileNumber;
    @BindView(R.id.verificationCodeView)
    InputCodeLayout mVerifyCodeView;
    @BindView(R.id.tv_again_get_code)
    TextView mTvAgainGetCode;

    @BindView(R.id.iv_close)
    ImageView mIvClose;

    @BindView(R.id.iv_go_back)
    ImageView mIvGoBack;

    private static final String TAG = "LoginRegisterDialog";
    /**
     * Mirrors the agreement checkbox through onAgreeCheckedChanged; only the first code request in
     * onGetCodeClick reads it.
     */
    private boolean agreeChecked;
    /**
     * The running resend countdown; null until the first code is sent, and replaced by a new timer
     * on each later successful send.
     */
    private CountDownTimer countDownTimer;
    /**
     * True while a sent code's countdown blocks new requests; set on a successful send and cleared
     * by onFinish, onGoBackClick, onStop or a null reply.
     */
    private boolean countingDown = false;
    private boolean pending = false;
    private Navigator navigator;

    /**
     * One progress dialog shared by both requests; each reply path dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void initViews() {
        getDialog().setCanceledOnTouchOutside(false);

        navigator = new Navigator(getActivity());
        // The listener is registered before setChecked(true) so the call itself sets agreeChecked
        // to true, as long as the box starts unchecked.
        mCbRegistAgree.setOnCheckedChangeListener(this::onAgreeCheckedChanged);
        mCbRegistAgree.setChecked(true);
        mTvGetVerifyCode.setOnClickListener(this::onGetCodeClick);
        mTvAgainGetCode.setOnClickListener(this::onAgainGetCodeClick);
        mVerifyCodeView.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // Country code, id and prefix are always sent as empty strings from this path.
                loginWithCode(code, mEtMobile.getText().toString(), "", "", "");
            }
        });
        mIvDelete.setOnClickListener(this::onClearMobileClick);
        mIvClose.setOnClickListener(this::onCloseClick);
        mIvGoBack.setOnClickListener(this::onGoBackClick);

        loadingDialog = new LoadingDialog(getActivity());

        mTvRegisterProtocol.setOnClickListener(this::onAgreementClick);
        mTvRegisterProtocolNext.setOnClickListener(this::onPrivacyClick);

        Window window = getDialog().getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Integer arithmetic: on a 1080 x 1920 screen the dialog is 1080*5/6 = 900 wide and 1920/3
        // = 640 tall; multiplying before dividing keeps the width from losing precision.
        lp.width = point.x * 5 / 6;
        lp.height = point.y / 3;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.tse_bg_white_round);
        // Opens the keyboard on the phone field once the dialog is shown; the soft-input mode
        // below also asks the window for a visible keyboard.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                KeyboardUtils.showSoftInput(getActivity(), mEtMobile);
            }
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreeChecked = isChecked;
    }


    /**
     * Blocks the first request until the agreement box is checked; the number itself is checked in
     * requestVerifyCode.
     */
    private void onGetCodeClick(View view) {
        if (!agreeChecked) {
            Toast.makeText(TApp.getInstance().getApplicationContext(), R.string.please_read_and_accept, Toast.LENGTH_SHORT).show();
            return;
        }
        requestVerifyCode(mEtMobile.getText().toString());
    }

    /**
     * Resend does not look at the agreement box; it relies on requestVerifyCode returning early
     * while countingDown is true.
     */
    private void onAgainGetCodeClick(View view) {
        requestVerifyCode(mEtMobile.getText().toString());

    }

    private void onClearMobileClick(View view) {
        mEtMobile.setText("");
    }

    private void onCloseClick(View view) {
        if (getActivity() != null) {
            KeyboardUtils.hideSoftInput(getActivity(), mEtMobile);
        }
        dismiss();
    }

    /**
     * Returns to the number panel and stops the countdown, clearing countingDown so a code can be
     * requested again at once; the typed digits are cleared too.
     */
    private void onGoBackClick(View view) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countingDown = false;
        mLlLoginRegister.setVisibility(View.VISIBLE);
        mLlGetVerifyCode.setVisibility(View.GONE);
        mVerifyCodeView.clearCode();
    }

    private void onAgreementClick(View view) {
        navigator.openBrowserUrl(ApiUrls.h5BaseUrl + "/quantum/registrationAgreement");
    }

    private void onPrivacyClick(View view) {
        navigator.openBrowserUrl(ApiUrls.h5BaseUrl + "/quantum/privacypolicy");
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_register;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Posts the code, the phone and the three country fields. On reply code 0 it stores the user,
     * sets the request token, connects the socket to the returned ip and port, signs in analytics
     * and chat, then hides the keyboard and dismisses. Any other code with a non-empty message
     * shows that message in red in the number label and clears the code boxes for a new try. A
     * null body only removes the loading dialog.
     */
    private void loginWithCode(String code, String phone, String countryCode, String countryId, String telPrefix) {
        loadingDialog.setMessage("loading...");
        loadingDialog.show();
        HttpManager.post(ApiUrls.loginUrl,
                new HttpManager.ResponseCallback<BaseBean<UserInfoWrapperBean>>() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        // showNetworkError skips its own dismiss when the activity is gone, so the
                        // loading dialog is dismissed here in both cases.
                        showNetworkError();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean<UserInfoWrapperBean> baseBean) {
                        loadingDialog.dismiss();
                        if (baseBean == null) {
                            return;
                        }

                        if (baseBean.getCode() == 0) {
                            UserInfoWrapperBean userInfoWrapperBean = baseBean.getData();
                            showToast(navigator.getContext().getResources().getString(R.string.tv_login_success));
                            UserInfoManager.getInstance(getActivity()).saveUserInfo(userInfoWrapperBean);
                            // User info and token are stored before the socket, analytics and chat
                            // sign-ins below run.
                            RequestHeaders.getInstance().setToken(baseBean.getData().getToken());
                            SocketManager.getInstance().connect(userInfoWrapperBean.getSocketIp(), userInfoWrapperBean.getSocketPort());
                            // Appending an empty string turns the customer id into the string form
                            // the analytics sign-in takes.
                            MobclickAgent.onProfileSignIn(userInfoWrapperBean.getUserInfo().getCustomerId() + "");
                            ChatLoginHelper.loginChat(getActivity());
                            GoMessageSender.notifyWaitingPickUp();


                            // getActivity() is null once the dialog has detached; then the
                            // keyboard step is skipped while dismiss still runs.
                            if (getActivity() != null) {
                                KeyboardUtils.hideSoftInput(getActivity(), mVerifyCodeView.getEditText());
                            }
                            dismiss();
                        } else {
                            if (baseBean.getMsg() != null && !baseBean.getMsg().equals("")) {

                                // The null checks cover a reply that arrives after unbind has
                                // cleared the view fields.
                                if (mTvMobileNumber != null) {
                                    mTvMobileNumber.setText(baseBean.getMsg());
                                    mTvMobileNumber.setTextColor(navigator.getContext().getResources().getColor(R.color.red_fd563b));
                                }


                                if (mVerifyCodeView != null) {
                                    mVerifyCodeView.clearCode();
                                }
                            }


                        }

                    }
                },
                TAG,
                new HttpManager.RequestParam("code", code), new HttpManager.RequestParam("phone", phone), new HttpManager.RequestParam("countryCode", countryCode), new HttpManager.RequestParam("countryId", countryId), new HttpManager.RequestParam("telPrefix", telPrefix));
    }

    /**
     * Does nothing once the dialog is detached, because Fragment.getString needs an attached
     * activity.
     */
    private void showNetworkError() {
        if (getActivity() == null) {
            return;
        }
        loadingDialog.dismiss();
        showToast(getString(R.string.net_err));
    }

    /**
     * Returns at once while a countdown runs, and an empty number only shows a prompt. Otherwise
     * it posts the number and passes the reply to onVerifyCodeResult after hiding the loading
     * dialog.
     */
    public void requestVerifyCode(final String phoneNumber) {

        if (countingDown) {
            return;
        }
        if (phoneNumber.equals("")) {
            showToast(getString(R.string.please_input_phone_number));
        } else {
            loadingDialog.setMessage("loading...");
            loadingDialog.show();
            HttpManager.post(ApiUrls.generateCodeUrl,
                    new HttpManager.ResponseCallback<BaseBean<GetVerifyCodeBean>>() {
                        @Override
                        public void onFailure(Request request, Exception e) {
                            showNetworkError();
                        }

                        @Override
                        public void onSuccess(BaseBean<GetVerifyCodeBean> response) {
                            loadingDialog.dismiss();
                            onVerifyCodeResult(phoneNumber, response);
                        }
                    },
                    TAG,
                    new HttpManager.RequestParam("phone", phoneNumber));
        }
    }

    /**
     * Always clears the code boxes first. A null reply only resets countingDown. A non-zero code
     * shows the server message as a toast, where a null message becomes the text "null", and
     * leaves the panels as they are. Code 0 switches to the code panel, puts the number into the
     * sent-to text and starts a 60-second timer that ticks once a second.
     */
    private void onVerifyCodeResult(String phoneNumber, BaseBean<GetVerifyCodeBean> response) {
        mVerifyCodeView.clearCode();
        if (response == null) {
            countingDown = false;
        } else {
            if (response.getCode() != 0) {

                showToast(response.getMsg() + "");
                return;
            }
            showToast(navigator.getContext().getString(R.string.tv_verify_code_send_success));
            countingDown = true;
            mLlLoginRegister.setVisibility(View.GONE);
            mLlGetVerifyCode.setVisibility(View.VISIBLE);
            mVerifyCodeView.requestFocus();
            mVerifyCodeView.showKeyboard();
            String verifyCodeSentText = getString(R.string.verify_code_sended_to);
            mTvMobileNumber.setText(String.format(verifyCodeSentText + "", phoneNumber));
            // 60,000 ms in total with 1,000 ms ticks; a tick at 42,700 ms left shows 42, since the
            // long division truncates.
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTvAgainGetCode != null) {
                        String time = String.valueOf(millisUntilFinished / 1000);
                        String newText = getString(R.string.resend_verify);
                        mTvAgainGetCode.setText(String.format(newText, time));
                        mTvAgainGetCode.setBackgroundResource(R.drawable.shape_gray_9ea4a6_circle_bg);
                        // Set on every tick so the resend button stays blocked for the whole
                        // countdown.
                        mTvAgainGetCode.setClickable(false);
                    }
                }

                // countingDown is cleared only if the view is still bound; otherwise it stays true
                // until onStop or onGoBackClick clears it.
                @Override
                public void onFinish() {
                    //这里写倒计时完毕后的逻辑
                    if (mTvAgainGetCode != null) {
                        mTvAgainGetCode.setBackgroundResource(R.drawable.shape_blue_cancelable);
                        mTvAgainGetCode.setText(getResources().getString(R.string.tv_again_get));
                        mTvAgainGetCode.setClickable(true);
                        countingDown = false;
                    }
                }
            }.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Restores the resend button and clears countingDown whenever the dialog stops, and cancels
     * requests tagged CountryModel.TAG. Requests under this dialog's own TAG and the countdown
     * timer are cancelled in onDestroy, not here.
     */
    @Override
    public void onStop() {
        super.onStop();
        mTvAgainGetCode.setBackgroundResource(R.drawable.shape_blue_cancelable);
        mTvAgainGetCode.setText(getResources().getString(R.string.tv_again_get));
        mTvAgainGetCode.setClickable(true);

        countingDown = false;
        loadingDialog.dismiss();
        HttpManager.cancel(CountryModel.TAG);
    }

    /**
     * Cancels pending requests under both tags and stops any countdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpManager.cancel(CountryModel.TAG);
        HttpManager.cancel(TAG);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

}
