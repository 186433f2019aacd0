package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;

/**
 * The screens' title bar: TitleBar (same layout, same FUNCTION_TYPE and TitleBarListener with
 * onBackClick / onRightClick) with chainable setters for the back icon, title colour, bar
 * background and the right-hand function text. The setup call and several setters are also
 * reachable under the other names the screens use.
 */
public class DTitleBar extends TitleBar {

    private final ImageView leftIcon;
    private final TextView titleText;
    private final TextView functionText;

    public DTitleBar(Context context) {
        this(context, null);
    }

    public DTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftIcon = (ImageView) findViewById(R.id.title_bar_left_icon);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        functionText = (TextView) findViewById(R.id.title_right_top_text);
    }

    @Override
    public DTitleBar setup(boolean backVisible, String title, FUNCTION_TYPE function, TitleBarListener listener) {
        super.setup(backVisible, title, function, listener);
        return this;
    }

    public DTitleBar init(boolean backVisible, String title, FUNCTION_TYPE function, TitleBarListener listener) {
        return setup(backVisible, title, function, listener);
    }

    public DTitleBar initTitleBar(boolean backVisible, String title, FUNCTION_TYPE function, TitleBarListener listener) {
        return setup(backVisible, title, function, listener);
    }

    @Override
    public DTitleBar setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public DTitleBar setTitleText(String title) {
        return setTitle(title);
    }

    /**
     * Shows or hides the back button (View.VISIBLE / GONE / INVISIBLE).
     */
    public DTitleBar setLeftVisibility(int visibility) {
        findViewById(R.id.title_bar_back).setVisibility(visibility);
        return this;
    }

    public DTitleBar setLeftImage(int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    public DTitleBar setLeftIcon(int resId) {
        return setLeftImage(resId);
    }

    public DTitleBar setBackIcon(int resId) {
        return setLeftImage(resId);
    }

    /**
     * @param color a colour value (not a resource id)
     */
    public DTitleBar setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    public DTitleBar setTitleTextColor(int color) {
        return setTitleColor(color);
    }

    /**
     * @param colorRes a colour resource id
     */
    public DTitleBar setBackgroundRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public DTitleBar setBackgroundColorRes(int colorRes) {
        return setBackgroundRes(colorRes);
    }

    public DTitleBar setBarBackground(int colorRes) {
        return setBackgroundRes(colorRes);
    }

    public DTitleBar setBarColorRes(int colorRes) {
        return setBackgroundRes(colorRes);
    }

    public DTitleBar setFunctionText(String text) {
        functionText.setText(text);
        return this;
    }

    /**
     * @param colorRes a colour resource id
     */
    public DTitleBar setFunctionTextColor(int colorRes) {
        functionText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public DTitleBar setFunctionTextSize(float sp) {
        functionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }
}
