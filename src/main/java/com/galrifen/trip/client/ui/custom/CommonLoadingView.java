package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.galrifen.trip.client.presenter.emum.NetState;

/**
 * The loading / empty / error overlay of a list screen, driven by the screen's NetState: LOADING
 * shows the spinner, NO_DATA the "no data" text, ERROR the error text with the retry link (which
 * calls CommonLoadingListener.onRetry()), and any other state hides the overlay. A StatusView
 * under the screens' NetState.
 */
public class CommonLoadingView extends StatusView {

    public CommonLoadingView(Context context) {
        super(context);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonLoadingView setNetState(NetState netState) {
        if (netState == NetState.LOADING) {
            showStatus(STATUS.LOADING);
        } else if (netState == NetState.NO_DATA) {
            showStatus(STATUS.NOTHING);
        } else if (netState == NetState.ERROR) {
            showStatus(STATUS.ERROR);
        } else {
            showStatus(STATUS.INVISIBLE);
        }
        return this;
    }

    public CommonLoadingView setState(NetState netState) {
        return setNetState(netState);
    }

    public CommonLoadingView setLoadingListener(final CommonLoadingListener listener) {
        setOnclickCallBack(new RetryListener() {
            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        return this;
    }

    public CommonLoadingView setListener(CommonLoadingListener listener) {
        return setLoadingListener(listener);
    }

    public interface CommonLoadingListener {
        void onRetry();
    }
}
