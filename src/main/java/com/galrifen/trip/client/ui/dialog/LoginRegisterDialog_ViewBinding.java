/*
 * Fills LoginRegisterDialog's @BindView fields from its inflated view and empties them again. The
 * constructor looks up every bound view by id and type. unbind then detaches the dialog and nulls
 * the same fields, so the dialog holds no views afterwards. The two methods cover the same set of
 * fields, and a view added to the dialog needs a line in each.
 */
package com.galrifen.trip.client.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;

public class LoginRegisterDialog_ViewBinding implements Unbinder {
  private LoginRegisterDialog target;

  /**
   * Utils.findRequiredViewAsType throws when a view with the id is absent or has another type; the
   * quoted field name appears in that error.
   */
  public LoginRegisterDialog_ViewBinding(LoginRegisterDialog target, View source) {
    this.target = target;

    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'mEtMobile'", EditText.class);
    target.mCbRegistAgree = Utils.findRequiredViewAsType(source, R.id.cb_regist_agree, "field 'mCbRegistAgree'", CheckBox.class);
    target.mTvRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.tv_register_protocol, "field 'mTvRegisterProtocol'", TextView.class);
    target.mTvRegisterProtocolNext = Utils.findRequiredViewAsType(source, R.id.tv_register_protocol_next, "field 'mTvRegisterProtocolNext'", TextView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mTvGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    target.mLlGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_get_verify_code, "field 'mLlGetVerifyCode'", LinearLayout.class);
    target.mLlLoginRegister = Utils.findRequiredViewAsType(source, R.id.ll_login_register, "field 'mLlLoginRegister'", LinearLayout.class);
    target.mTvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'mTvMobileNumber'", TextView.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verificationCodeView, "field 'mVerifyCodeView'", InputCodeLayout.class);
    target.mTvAgainGetCode = Utils.findRequiredViewAsType(source, R.id.tv_again_get_code, "field 'mTvAgainGetCode'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mIvGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'mIvGoBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginRegisterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mCbRegistAgree = null;
    target.mTvRegisterProtocol = null;
    target.mTvRegisterProtocolNext = null;
    target.mIvDelete = null;
    target.mTvGetVerifyCode = null;
    target.mLlGetVerifyCode = null;
    target.mLlLoginRegister = null;
    target.mTvMobileNumber = null;
    target.mVerifyCodeView = null;
    target.mTvAgainGetCode = null;
    target.mIvClose = null;
    target.mIvGoBack = null;
  }
}
