package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the panels the screens add in code (start/end, pre-cost, order cards, centre marker).
 * It is not a View: it inflates getLayoutId() into rootView, binds the subclass's @BindView fields
 * to it, and hands rootView out through getContentView(). A null context inflates nothing.
 */
public abstract class BaseCustomView {

    protected Context context;
    protected ViewGroup rootView;
    private Unbinder unbinder;

    public BaseCustomView(Context context) {
        this.context = context;
        if (context == null) {
            return;
        }
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
    }

    public abstract int getLayoutId();

    public ViewGroup getContentView() {
        return rootView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public interface StateListener {
        void onStateChanged();
    }
}
