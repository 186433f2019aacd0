/*
 * Binds SearchPoiActivity's five view fields by id, and wires the cancel view's click to
 * onViewClicked through a debouncing listener. unbind undoes both. Every lookup is required, so a
 * missing id fails at construction with the field name in the message.
 */
package com.galrifen.trip.client.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class SearchPoiActivity_ViewBinding implements Unbinder {
    private SearchPoiActivity target;

    /**
     * Kept apart from target.mTvCancel so that unbind can still remove the listener after it has
     * dropped its target reference.
     */
    private View cancelView;

    public SearchPoiActivity_ViewBinding(final SearchPoiActivity target, View source) {
        this.target = target;

        View view;
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The cancel view is fetched once as a plain View and then cast for the field, so the
        // field and the click listener use the same instance.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks, so a burst of
        // taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mIvDeleteAll = Utils.findRequiredViewAsType(source, R.id.iv_delete_all, "field 'mIvDeleteAll'", ImageView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mPb'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SearchPoiActivity target = this.target;
        // A repeat unbind throws because target is already null. The target's fields are cleared
        // before the listener is detached from cancelView.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtAddress = null;
        target.mRecyclerView = null;
        target.mTvCancel = null;
        target.mIvDeleteAll = null;
        target.mPb = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
