/*
 * A LinearLayout subclass with no behaviour of its own; each constructor passes its arguments
 * straight to the matching LinearLayout one.
 */
package com.galrifen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout the maker's layouts use as a row container.
 */
public class CommonLinearLayout extends LinearLayout {

    public CommonLinearLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so the class can only be used in XML while it
     * stays.
     */
    public CommonLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
