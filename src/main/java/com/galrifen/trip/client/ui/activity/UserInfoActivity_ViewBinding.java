/*
 * Binds UserInfoActivity's view fields to views in the inflated layout and wires click handling.
 * The constructor looks up each id, casts it to the field's type and assigns it. For the eight
 * clickable views it also attaches a debouncing listener that forwards to onViewClicked and keeps
 * the view, so unbind can later null the activity's fields and detach those listeners.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the binding as released.
   */
  private UserInfoActivity target;

  /**
   * The eight views with click listeners are kept so unbind can detach them.
   */
  private View viewGoBack;

  private View viewHeader;

  private View viewName;

  private View viewPreference;

  private View viewTrade;

  private View viewEmail;

  private View viewBirthday;

  private View viewSex;

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description text is used in the error raised if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'mIvGoBack' and method 'onViewClicked'");
    target.mIvGoBack = Utils.castView(view, R.id.iv_go_back, "field 'mIvGoBack'", ImageView.class);
    viewGoBack = view;
    // DebouncingOnClickListener drops clicks that follow too quickly. Every listener forwards to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'mIvHeader' and method 'onViewClicked'");
    target.mIvHeader = Utils.castView(view, R.id.iv_header, "field 'mIvHeader'", CircleImageView.class);
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onViewClicked'");
    target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvTrade = Utils.findRequiredViewAsType(source, R.id.tv_trade, "field 'mTvTrade'", TextView.class);
    target.mTvPreference = Utils.findRequiredViewAsType(source, R.id.tv_preference, "field 'mTvPreference'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_preference, "field 'mFlPreference' and method 'onViewClicked'");
    target.mFlPreference = Utils.castView(view, R.id.fl_preference, "field 'mFlPreference'", FrameLayout.class);
    viewPreference = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_trade, "field 'mFlTrade' and method 'onViewClicked'");
    target.mFlTrade = Utils.castView(view, R.id.fl_trade, "field 'mFlTrade'", FrameLayout.class);
    viewTrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_email, "field 'mFlEmail' and method 'onViewClicked'");
    target.mFlEmail = Utils.castView(view, R.id.fl_email, "field 'mFlEmail'", FrameLayout.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // fl_phone is bound but gets no listener, so tapping the phone row does nothing.
    target.mFlPhone = Utils.findRequiredViewAsType(source, R.id.fl_phone, "field 'mFlPhone'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_birthday, "field 'mFlBirthday' and method 'onViewClicked'");
    target.mFlBirthday = Utils.castView(view, R.id.fl_birthday, "field 'mFlBirthday'", FrameLayout.class);
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sex, "field 'mFlSex' and method 'onViewClicked'");
    target.mFlSex = Utils.castView(view, R.id.fl_sex, "field 'mFlSex'", FrameLayout.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Because target is cleared first, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the activity.
    target.mIvGoBack = null;
    target.mIvHeader = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvPhone = null;
    target.mTvEmail = null;
    target.mTvTrade = null;
    target.mTvPreference = null;
    target.mFlPreference = null;
    target.mFlTrade = null;
    target.mFlEmail = null;
    target.mFlPhone = null;
    target.mFlBirthday = null;
    target.mFlSex = null;
    target.mLlTop = null;

    // Detaching listeners stops retained views from calling back into a released activity.
    viewGoBack.setOnClickListener(null);
    viewGoBack = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewPreference.setOnClickListener(null);
    viewPreference = null;
    viewTrade.setOnClickListener(null);
    viewTrade = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
  }
}
