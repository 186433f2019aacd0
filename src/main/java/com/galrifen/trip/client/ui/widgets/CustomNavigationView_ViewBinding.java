/*
 * ButterKnife binding for CustomNavigationView, found by the _ViewBinding class-name convention
 * when ButterKnife.bind is called on the view. The constructor looks up each annotated child in
 * the inflated layout and stores it in the target's fields. For the six clickable rows it also
 * installs a listener that forwards to onViewClicked. It keeps its own references to those six
 * views so unbind can detach their listeners; after unbind the instance cannot be used again.
 */
package com.galrifen.trip.client.ui.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomNavigationView_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the bindings as released.
     */
    private CustomNavigationView target;

    private View headerView;
    private View journeyView;
    private View walletView;
    private View settingView;
    private View feedbackView;
    /**
     * The message row is bound only for its click handler, so this is its only reference.
     */
    private View messageView;

    public CustomNavigationView_ViewBinding(final CustomNavigationView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the inflated
        // layout, so a renamed id shows up at bind time rather than as a null field.
        view = Utils.findRequiredView(source, R.id.ll_nav_header, "field 'linearLayout' and method 'onViewClicked'");
        // castView checks the found view against the declared field type, here LinearLayout.
        target.linearLayout = Utils.castView(view, R.id.ll_nav_header, "field 'linearLayout'", LinearLayout.class);
        headerView = view;
        // ButterKnife's debouncing listener drops further clicks until it re-enables itself on a
        // later main-thread pass, so two clicks in the same frame reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fields with no click handler are found and type-checked in one step.
        target.mIvHeaderImage = Utils.findRequiredViewAsType(source, R.id.iv_header_image, "field 'mIvHeaderImage'", CircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'mTvName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_menu_journey, "field 'mllMenuJourney' and method 'onViewClicked'");
        target.mllMenuJourney = Utils.castView(view, R.id.ll_menu_journey, "field 'mllMenuJourney'", RelativeLayout.class);
        journeyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMenuJourney = Utils.findRequiredViewAsType(source, R.id.iv_menu_journey, "field 'mIvMenuJourney'", ImageView.class);
        target.mTvMenuJourney = Utils.findRequiredViewAsType(source, R.id.tv_menu_journey, "field 'mTvMenuJourney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_menu_wallet, "field 'mllMenuWallet' and method 'onViewClicked'");
        target.mllMenuWallet = Utils.castView(view, R.id.ll_menu_wallet, "field 'mllMenuWallet'", RelativeLayout.class);
        walletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMenuWallet = Utils.findRequiredViewAsType(source, R.id.iv_menu_wallet, "field 'mIvMenuWallet'", ImageView.class);
        target.mTvMenuWallet = Utils.findRequiredViewAsType(source, R.id.tv_menu_wallet, "field 'mTvMenuWallet'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_menu_setting, "field 'mllMenuSetting' and method 'onViewClicked'");
        target.mllMenuSetting = Utils.castView(view, R.id.ll_menu_setting, "field 'mllMenuSetting'", RelativeLayout.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMenuSetting = Utils.findRequiredViewAsType(source, R.id.iv_menu_setting, "field 'mIvMenuSetting'", ImageView.class);
        target.mTvMenuSetting = Utils.findRequiredViewAsType(source, R.id.tv_menu_setting, "field 'mTvMenuSetting'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_menu_feedback, "field 'mllMenuFeedback' and method 'onViewClicked'");
        target.mllMenuFeedback = Utils.castView(view, R.id.ll_menu_feedback, "field 'mllMenuFeedback'", RelativeLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMenuFeedback = Utils.findRequiredViewAsType(source, R.id.iv_menu_feedback, "field 'mIvMenuFeedback'", ImageView.class);
        target.mTvMenuFeedback = Utils.findRequiredViewAsType(source, R.id.tv_menu_feedback, "field 'mTvMenuFeedback'", TextView.class);
        // No cast is done here because no field is bound to this id.
        view = Utils.findRequiredView(source, R.id.ll_menu_message, "method 'onViewClicked'");
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CustomNavigationView target = this.target;
        // Calling unbind twice throws, since the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Fields are nulled on the view so it holds no references to its children after release.
        this.target = null;
        target.linearLayout = null;
        target.mIvHeaderImage = null;
        target.mTvName = null;
        target.mllMenuJourney = null;
        target.mIvMenuJourney = null;
        target.mTvMenuJourney = null;
        target.mllMenuWallet = null;
        target.mIvMenuWallet = null;
        target.mTvMenuWallet = null;
        target.mllMenuSetting = null;
        target.mIvMenuSetting = null;
        target.mTvMenuSetting = null;
        target.mllMenuFeedback = null;
        target.mIvMenuFeedback = null;
        target.mTvMenuFeedback = null;
        // Removing the listeners drops the anonymous classes that hold target, so the clicked
        // views no longer reference the navigation view.
        headerView.setOnClickListener(null);
        headerView = null;
        journeyView.setOnClickListener(null);
        journeyView = null;
        walletView.setOnClickListener(null);
        walletView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        messageView.setOnClickListener(null);
        messageView = null;
    }
}
