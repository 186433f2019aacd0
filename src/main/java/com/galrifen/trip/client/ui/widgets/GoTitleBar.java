/*
 * Title bar that inflates its own layout with a white background and passes taps on the
 * user-center icon, the city text and the message icon to one OnTitleBarClickListener. The two see
 * text views and the left icon are only changed through setters and have no click handling.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class GoTitleBar extends FrameLayout {

    private OnTitleBarClickListener listener;

    private ImageView userCenterIcon, messageIcon;

    private TextView locationCityView;

    private TextView seeTextView, seeChangeView;

    public GoTitleBar(Context context) {
        super(context);
        initView();
    }

    public GoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this directly rather than chaining, so each instance inflates the
     * layout exactly once.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_go_title_bar, this, true);
        // Set in code after the superclass constructor has applied the attributes, so this
        // replaces any background given for the view in XML.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white_ffffff));
        userCenterIcon = (ImageView) findViewById(R.id.iv_user_center);
        locationCityView = (TextView) findViewById(R.id.tv_location_city);
        messageIcon = (ImageView) findViewById(R.id.iv_user_message);
        seeTextView = (TextView) findViewById(R.id.tv_see_text);
        seeChangeView = (TextView) findViewById(R.id.tv_see_change);
        // Each handler passes the field for the tapped view, not the lambda's argument, to the
        // listener.
        userCenterIcon.setOnClickListener(view -> onUserCenterClick(view));
        locationCityView.setOnClickListener(view -> onCityClick(view));
        messageIcon.setOnClickListener(view -> onMessageClick(view));
    }

    private void onUserCenterClick(View view) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onUserCenterClick(userCenterIcon);
        }
    }

    private void onCityClick(View view) {
        if (listener != null) {
            listener.onCityClick(locationCityView);
        }
    }

    private void onMessageClick(View view) {
        if (listener != null) {
            listener.onMessageClick(messageIcon);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all three callbacks off.
     */
    public void setListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setSeeChange(String seeChange) {
        seeChangeView.setText(seeChange);
    }

    public void setSeeText(String seeText) {
        seeTextView.setText(seeText);
    }

    public void setLeftIcon(int resId) {
        userCenterIcon.setImageResource(resId);
    }

    public void setTitle(String title) {
        locationCityView.setText(title);
    }

    public interface OnTitleBarClickListener {
        void onUserCenterClick(ImageView imageView);

        void onCityClick(TextView textView);

        void onMessageClick(ImageView imageView);
    }
}
