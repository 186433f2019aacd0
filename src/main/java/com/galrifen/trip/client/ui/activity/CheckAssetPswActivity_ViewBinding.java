/*
 * Connects CheckAssetPswActivity's five view fields to the layout views with ButterKnife helpers
 * and routes the next and forget-password clicks to onViewClicked. Every lookup is a required one,
 * so the source tree must contain each listed id. The two clickable views are held here only so
 * unbind can detach their listeners.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.InputCodeLayout;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

/**
 * Binds views and click handlers onto the activity's fields. unbind() undoes this and may run only
 * once.
 */
public class CheckAssetPswActivity_ViewBinding implements Unbinder {
    private CheckAssetPswActivity target;

    private android.view.View confirmView;
    private android.view.View forgetPwdView;

    public CheckAssetPswActivity_ViewBinding(CheckAssetPswActivity target, android.view.View source) {
        this.target = target;

        // findRequiredViewAsType finds the id under source and casts it; the quoted text names the
        // field in the error raised when the view is missing or of the wrong type.
        target.mEtInputPwd = Utils.findRequiredViewAsType(source, R.id.check_asset_psw_input, "field 'mEtInputPwd'", com.galrifen.trip.client.ui.widgets.InputCodeLayout.class);
        

        // The next button is both a field and a click target. Its view is kept in confirmView so
        // unbind() can remove the listener.
        View view = Utils.findRequiredView(source, R.id.check_asset_psw_next, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.check_asset_psw_next, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.mTvWrong = Utils.findRequiredViewAsType(source, R.id.tv_input_pwd_wrong, "field 'mTvWrong'", TextView.class);
        
        // One lookup serves both the field and the click target, as with the next button, and the
        // view is remembered in forgetPwdView.
        View view_ = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onViewClicked'");
        target.mTvForgetPwd = Utils.castView(view_, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
        forgetPwdView = view_;
        view_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View clicked) {
                target.onViewClicked(clicked);
            }
        });

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.check_asset_psw_title, "field 'mTitleBar'", CommonTitleBar.class);
    }

    @Override
    public void unbind() {
        CheckAssetPswActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
         // Clearing target first means a repeated call hits the check above and throws instead of
         // touching the activity again.
         this.target = null;
        target.mEtInputPwd = null;
        target.mTvConfirm = null;
        target.mTvWrong = null;
        target.mTvForgetPwd = null;
        target.mTitleBar = null;
        // The listeners capture the activity, so removing them stops these views from keeping it
        // reachable.
        confirmView.setOnClickListener(null);
        confirmView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
    }
}
