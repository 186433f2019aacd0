/*
 * Connects LoginRegisterCustomView's fields to the views of an inflated layout and sends clicks on
 * the get-code text to its onViewClicked method. The constructor looks up every id in the source
 * view, and each lookup fails with an exception if the view is missing or has the wrong type. The
 * binding keeps the one view that carries a click listener, so unbind can remove that listener
 * after nulling every field. unbind works once per binding and then refuses further calls.
 */
package com.galrifen.trip.client.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;

public class LoginRegisterCustomView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target marks the binding as already cleared.
     */
    private LoginRegisterCustomView target;

    /**
     * Kept only so unbind can detach the click listener it installed.
     */
    private View getVerifyCodeView;

    public LoginRegisterCustomView_ViewBinding(LoginRegisterCustomView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted text names the field in that error.
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'mEtMobile'", EditText.class);
        target.mTvRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.tv_register_protocol, "field 'mTvRegisterProtocol'", TextView.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        // The view is fetched untyped first because it serves both a field and a click method,
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
        target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
        getVerifyCodeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not send two
        // code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLlGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_get_verify_code, "field 'mLlGetVerifyCode'", LinearLayout.class);
        target.mLlLoginRegister = Utils.findRequiredViewAsType(source, R.id.ll_login_register, "field 'mLlLoginRegister'", LinearLayout.class);
        target.mTvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'mTvMobileNumber'", TextView.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verificationCodeView, "field 'mVerifyCodeView'", InputCodeLayout.class);
        target.mTvAgainGetCode = Utils.findRequiredViewAsType(source, R.id.tv_again_get_code, "field 'mTvAgainGetCode'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the field clearing below still has its
        // target.
        LoginRegisterCustomView target = this.target;
        // A second call throws instead of failing later on the null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtMobile = null;
        target.mTvRegisterProtocol = null;
        target.mIvDelete = null;
        target.mTvGetVerifyCode = null;
        target.mLlGetVerifyCode = null;
        target.mLlLoginRegister = null;
        target.mTvMobileNumber = null;
        target.mVerifyCodeView = null;
        target.mTvAgainGetCode = null;

        // Removing the listener stops the view from keeping a reference back to the target after
        // unbinding.
        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;
    }
}
