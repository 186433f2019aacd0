/*
 * Horizontal error strip built in code around the view_load_err layout, with the error background
 * and 12 dp padding. The whole strip is one click target that calls the set ReloadListener and
 * does nothing while none is set.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galrifen.trip.client.R;

/**
 * Strip shown over the map when the home data failed to load: "load failed, tap to retry".
 * A tap anywhere on it calls the ReloadListener.
 */
public class LoadErrView extends LinearLayout {

    private ReloadListener reloadListener;

    public LoadErrView(Context context) {
        this(context, null);
    }

    public LoadErrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadErrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.ui_widgets_err_background);
        // 12 dp converted by screen density; for example, density 3.0 gives 36 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // Attaching to this makes the layout's views children of the strip itself, laid out in its
        // row.
        LayoutInflater.from(context).inflate(R.layout.view_load_err, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    public interface ReloadListener {
        void onReload();
    }
}
