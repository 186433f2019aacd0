/*
 * Collects a phone number and asks VerifyCodePresenter2 to request a verification code for it when
 * the get-code text is tapped. The constructor creates the presenter, hands it a Navigator and
 * attaches this view, so the presenter is ready before any click arrives. The presenter then calls
 * back through the LoginView methods to swap the login panel for the code-entry panel and to
 * update the text, background and clickability of the resend label. The annotated view fields are
 * filled and cleared by the matching binding class.
 */
package com.galrifen.trip.client.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.VerifyCodePresenter2;
import com.galrifen.trip.client.presenter.view.LoginView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;

/**
 * describe:获取验证码的界面
 */

public class LoginRegisterCustomView extends BaseCustomView implements LoginView{
    public static final String TAG = LoginRegisterCustomView.class.getSimpleName();

    /**
     * Each annotated field is null until the binding class assigns it from the inflated layout,
     * and null again after unbind.
     */
    @BindView(R.id.et_phoneNumber)
    EditText mEtMobile;
    @BindView(R.id.tv_register_protocol)
    TextView mTvRegisterProtocol;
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
    /**
     * Created once in the constructor; attachView(this) is what lets it call the setAgainGetCode
     * methods below.
     */
    private VerifyCodePresenter2 presenter;

    protected LoginRegisterCustomView() {
        super(null);
        presenter = new VerifyCodePresenter2();
        // The Navigator is built from the inherited context field and given to the presenter
        // before the view is attached.
        presenter.setContext(new Navigator(context));
        presenter.attachView(this);
    }

    /**
     * The binding routes clicks on the get-code text here with the clicked view; the id check
     * keeps other views from starting a request.
     */
    @OnClick(R.id.tv_get_verify_code)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_get_verify_code) {
            // The number is passed exactly as typed, with no trimming or format check at this
            // level.
            presenter.requestVerifyCode(mEtMobile.getText().toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_register;
    }

    /**
     * Network state changes have no effect on this screen.
     */
    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public void setAgainGetCodeText(String time) {
        // The countdown or prompt text is shown exactly as the presenter formats it.
        mTvAgainGetCode.setText(time);
    }

    @Override
    public void setAgainGetCodeBackground(int background) {
        // Takes a drawable resource id, not a colour value.
        mTvAgainGetCode.setBackgroundResource(background);
    }

    @Override
    public void showGetVerifyCode() {
        // Hiding the login panel and showing the code panel together keeps only one of the two
        // visible.
        mLlLoginRegister.setVisibility(View.GONE);
        mLlGetVerifyCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAgainGetCodeClickable(boolean clickable) {
        // Lets the presenter block the resend label while a countdown runs and unblock it
        // afterwards.
        mTvAgainGetCode.setClickable(clickable);
    }
}
