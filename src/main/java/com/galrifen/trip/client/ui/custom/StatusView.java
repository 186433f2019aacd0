/*
 * An overlay for lists that shows a loading, empty or error state, or hides itself. On
 * construction it inflates its layout and keeps the image's first background and the first text as
 * the loading look, which showStatus puts back for LOADING. ERROR and NOTHING switch to a failure
 * image and text, and only ERROR shows the small retry text, whose clicks go to a RetryListener or
 * to the hosting context. The overlay swallows its own clicks so views beneath it don't react
 * while a state is shown.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.trip.client.R;

/**
 * 自定义 View
 * <p>
 * 空数据显示
 */
public class StatusView extends RelativeLayout {
    private Context context = null;
    private View rootView = null;

    private ImageView statusImage = null;
    private TextView statusText = null;

    /**
     * Captured once from the inflated layout, because ERROR and NOTHING replace the image
     * background and text. LOADING restores these saved values, and the animation is only kept
     * when that background is an AnimationDrawable.
     */
    private AnimationDrawable loadingAnimation = null;
    private Drawable loadingBackground = null;
    private CharSequence loadingText = null;
    private RetryListener retryListener = null;
    private STATUS status = STATUS.INVISIBLE;
    private TextView smallText = null;
    private View listContainer;

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.list_status_main, null);
        statusImage = (ImageView) rootView.findViewById(R.id.list_status_image);
        statusText = (TextView) rootView.findViewById(R.id.list_status_text);
        loadingBackground = statusImage.getBackground();
        if (loadingBackground instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) loadingBackground;
        }
        loadingText = statusText.getText();
        smallText = (TextView) rootView.findViewById(R.id.list_status_text_small);
        listContainer = rootView.findViewById(R.id.rl_list_status);
        // initView runs inside the constructor while retryListener is still null, so the retry
        // text's click goes to the context if it implements OnClickListener and otherwise nowhere.
        // setOnclickCallBack later replaces this listener.
        smallText.setOnClickListener((OnClickListener) (retryListener != null ? new OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                retryListener.onRetry();
            }
        } : context instanceof OnClickListener ? context : null));
        // -1 is MATCH_PARENT, so the inflated content fills this view and is centred in it.
        final LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(CENTER_IN_PARENT);
        rootView.setLayoutParams(layoutParams);
        this.addView(rootView);

        // 使列表外部的内容不可点击
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The retry text is only null if this is called before initView has run. In that case the
     * listener is stored and the click is not rebound.
     */
    public void setOnclickCallBack(RetryListener callBack) {
        this.retryListener = callBack;
        if (smallText == null) {
            return;
        }
        smallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryListener.onRetry();
            }
        });
    }

    /**
     * For ERROR and NOTHING, an argument's first value replaces the default text; LOADING ignores
     * arguments. INVISIBLE sets the view to GONE and changes nothing else.
     */
    public void showStatus(STATUS status, String... args) {
        this.status = status;
        if (status == STATUS.INVISIBLE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (status == STATUS.ERROR) {
            updateLoadingState(true);
            statusImage.setBackgroundResource(R.mipmap.ic_load_failed);
            statusText.setText(args != null && args.length > 0 ? args[0] : getResources().getString(R.string.load_err_check_net));
            smallText.setVisibility(VISIBLE);
        } else if (status == STATUS.NOTHING) {
            updateLoadingState(true);
            statusImage.setBackgroundResource(R.mipmap.ic_load_failed);
            statusText.setText(args != null && args.length > 0 ? args[0] : getContext().getString(R.string.no_data));
            smallText.setVisibility(GONE);
        } else {
            updateLoadingState(false);
            statusImage.setBackgroundDrawable(loadingBackground);
            statusText.setText(loadingText);
            smallText.setVisibility(GONE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    public STATUS getStatus() {
        return status;
    }

    /**
     * Stopping applies to ERROR and NOTHING: a running animation is stopped and the image becomes
     * clickable. LOADING makes the image not clickable.
     */
    private void updateLoadingState(boolean needStop) {
        if (needStop) {
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            statusImage.setClickable(true);
        } else {
            statusImage.setClickable(false);
        }
    }

    /**
     * Changes only the main text; the current status and image stay as they are.
     */
    public void setTips(String tips) {
        statusText.setText(tips);
    }

    public static enum STATUS {
        LOADING, NOTHING, ERROR, INVISIBLE
    }

    public static interface RetryListener {
        public void onRetry();
    }
}
