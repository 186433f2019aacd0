/*
 * Connects DealVerifyCodeActivity's annotated fields to views in the given root and routes two
 * clicks back to it. The constructor looks up each id, checks its type, stores it on the activity,
 * and installs listeners on the resend and confirm views that both call onViewClicked. unbind
 * reverses this by nulling every field and detaching both listeners, and may run only once.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class DealVerifyCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DealVerifyCodeActivity target;

  /**
   * Kept so unbind can remove the click listener it installed on this view.
   */
  private View viewAgainGet;

  private View viewConfirm;

  public DealVerifyCodeActivity_ViewBinding(final DealVerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws if the id is missing from source or the view is not the
    // requested type, so a layout mismatch fails here rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.deal_verify_code_title, "field 'mTitleBar'", CommonTitleBar.class);
    // One lookup serves both the field and the click listener, so the view is cast separately and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_again_get_code, "field 'mTvAgainGet' and method 'onViewClicked'");
    target.mTvAgainGet = Utils.castView(view, R.id.tv_again_get_code, "field 'mTvAgainGet'", TextView.class);
    viewAgainGet = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_code_tip, "field 'mTvTip'", TextView.class);
    target.mEtVerifyCodeInput = Utils.findRequiredViewAsType(source, R.id.deal_verify_code_input, "field 'mEtVerifyCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.deal_verify_code_next, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.deal_verify_code_next, "field 'mTvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'mRl1'", RelativeLayout.class);
    target.mRl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'mRl2'", RelativeLayout.class);
    target.mTvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'mTvTips1'", TextView.class);
    target.mTvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'mTvTips2'", TextView.class);
  }

  @Override
  public void unbind() {
    DealVerifyCodeActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvAgainGet = null;
    target.mTvPhone = null;
    target.mTvTip = null;
    target.mEtVerifyCodeInput = null;
    target.mTvConfirm = null;
    target.mRl1 = null;
    target.mRl2 = null;
    target.mTvTips1 = null;
    target.mTvTips2 = null;

    // Removing the listeners drops the anonymous classes that hold the activity reference.
    viewAgainGet.setOnClickListener(null);
    viewAgainGet = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
