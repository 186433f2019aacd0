/*
 * Assigns BaseSubmitActivity's five view fields from the layout by id and clears them in unbind.
 * It sets no listeners; the submit click is wired in BaseSubmitActivity.initView.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class BaseSubmitActivity_ViewBinding implements Unbinder {
    private BaseSubmitActivity target;

    public BaseSubmitActivity_ViewBinding(BaseSubmitActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout lacking any of these ids fails at bind time with an
        // exception naming the field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", DTitleBar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseSubmitActivity target = this.target;
        // A second unbind call fails instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mTvTitle = null;
        target.mEtContent = null;
        target.mTvCount = null;
        target.mBtSubmit = null;
    }
}
