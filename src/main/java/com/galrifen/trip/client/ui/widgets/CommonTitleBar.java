/*
 * A title bar built in code: a primary-colored, slightly elevated FrameLayout holding a back icon
 * at the left and a centered title. The attribute constructors read the title and back-icon
 * visibility first, then initView creates both children from those values. Back clicks are
 * forwarded to an optional BackClickListener.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;

public class CommonTitleBar extends FrameLayout
{
    private Context context;
    private String titleText;
    /**
     * Title size in sp, since TextView.setTextSize treats a plain number that way.
     */
    private int titleSize = 18;
    private int titleColor = android.graphics.Color.WHITE;
    /**
     * barHeight and iconPadding start in dp, and initView converts them to pixels in place.
     */
    private int barHeight = 48;
    private int iconPadding = 14;
    private TextView titleView;
    private ImageView backButton;
    private boolean backVisible;
    private BackClickListener backListener;

    public interface BackClickListener
    {
        void onClick(View v);
    }

    public CommonTitleBar(Context context)
    {
        super(context);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Only the attribute constructors call this. A bar built in code gets no title and a hidden
     * back icon, because backVisible defaults to false.
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        titleText = a.getString(R.styleable.CommonTitleBar_ctb_bar_title);
        // The back icon is shown unless the layout sets ctb_show_back to false.
        backVisible = a.getBoolean(R.styleable.CommonTitleBar_ctb_show_back, true);
        a.recycle();
    }

    public void initView(Context context)
    {
        ViewCompat.setElevation(this, DensityUtil.dp2px(getContext(), 2));
        setClickable(true);
        this.context = context;
        // Converted once here, so from this point these fields hold pixels.
        barHeight = DensityUtil.dp2px(context, barHeight);
        iconPadding = DensityUtil.dp2px(context, iconPadding);
        setMinimumHeight(barHeight);
        setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
        backButton = createBackButton();
        backButton.setImageResource(R.mipmap.ic_back);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(backButton, layoutParams);
        // GONE rather than INVISIBLE, so a hidden icon takes no space.
        backButton.setVisibility(backVisible ? VISIBLE : GONE);

        // Title text view.
        titleView = createTitleView();
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centers the title both horizontally and vertically within the whole bar, regardless of
        // the back icon.
        titleParams.gravity = Gravity.CENTER | Gravity.CENTER_VERTICAL;
        addView(titleView, titleParams);
        // titleText is null for a bar built in code, so the title stays empty until setTitle is
        // called.
        titleView.setText(titleText);

        backButton.setOnClickListener(v -> onBackClicked(v));
    }

    /**
     * Without a listener, back clicks do nothing.
     */
    private void onBackClicked(View v) {
        if (backListener != null)
        {
            backListener.onClick(v);
        }
    }

    private TextView createTitleView() {
        TextView view = new TextView(context);
        view.setTextColor(titleColor);
        view.setTextSize(titleSize);
        return view;
    }

    private ImageView createBackButton() {
        ImageView back = new ImageView(context);
        back.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        return back;
    }

    public void setLeftImageViewVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(BackClickListener listener) {
        backListener = listener;
    }
}
