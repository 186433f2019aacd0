/*
 * Connects SelectLanguageActivity's fields to views in an inflated layout and sends clicks on the
 * three language radio buttons to the activity's onViewClicked. The constructor looks up each id
 * in source and stores the views on the target. It also keeps its own references to the three
 * clickable buttons so that unbind can detach their listeners later. unbind may run at most once;
 * after it, the activity's view fields are null and clicks no longer reach the activity.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

public class SelectLanguageActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private SelectLanguageActivity target;

    /**
     * Kept apart from the activity's field so that unbind can still remove the listener after that
     * field has been nulled.
     */
    private View rbSimplifiedChineseView;

    private View rbTraditionalChineseView;

    private View rbEnglishView;

    public SelectLanguageActivity_ViewBinding(final SelectLanguageActivity target, View source) {
        this.target = target;

        target.mRgLanguage = Utils.findRequiredViewAsType(source, R.id.rg_language, "field 'mRgLanguage'", RadioGroup.class);
        View view;
        // A required lookup throws IllegalStateException with this description when the id is
        // missing. The layout must therefore contain the group, all three radio buttons, the title
        // bar and the confirm text.
        view = Utils.findRequiredView(source, R.id.rb_simplified_chinese, "field 'mRbSimplifiedChinese' and method 'onViewClicked'");
        target.mRbSimplifiedChinese = Utils.castView(view, R.id.rb_simplified_chinese, "field 'mRbSimplifiedChinese'", RadioButton.class);
        this.rbSimplifiedChineseView = view;
        // The debouncing listener ignores clicks that arrive before the main thread re-enables
        // clicking after the previous one. A quick double tap therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_traditional_chinese, "field 'mRbTraditionalChinese' and method 'onViewClicked'");
        target.mRbTraditionalChinese = Utils.castView(view, R.id.rb_traditional_chinese, "field 'mRbTraditionalChinese'", RadioButton.class);
        this.rbTraditionalChineseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_english, "field 'mRbEnglish' and method 'onViewClicked'");
        target.mRbEnglish = Utils.castView(view, R.id.rb_english, "field 'mRbEnglish'", RadioButton.class);
        this.rbEnglishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying into a local lets the field be nulled first, while the rest of the method keeps
        // working with the activity.
        SelectLanguageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRgLanguage = null;
        target.mRbSimplifiedChinese = null;
        target.mRbTraditionalChinese = null;
        target.mRbEnglish = null;
        target.mTitleBar = null;
        target.mTvConfirm = null;

        // Detaching the listeners means the views no longer hold the anonymous listeners, which
        // reference the activity.
        this.rbSimplifiedChineseView.setOnClickListener(null);
        this.rbSimplifiedChineseView = null;
        this.rbTraditionalChineseView.setOnClickListener(null);
        this.rbTraditionalChineseView = null;
        this.rbEnglishView.setOnClickListener(null);
        this.rbEnglishView = null;
    }
}
