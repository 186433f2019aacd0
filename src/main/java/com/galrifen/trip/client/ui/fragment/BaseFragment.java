package com.galrifen.trip.client.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab fragments. onCreateView takes the subclass's content view, binds its @BindView
 * fields, and then runs the hooks in order: initTitleBar, init, onViewReady, initWebView.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView();
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        initTitleBar();
        init();
        onViewReady();
        initWebView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The content view; by default the one createContentView() gives.
     */
    public View createView() {
        return createContentView();
    }

    public View createContentView() {
        return null;
    }

    public void initTitleBar() {
    }

    public void init() {
    }

    public void onViewReady() {
    }

    public void initWebView() {
    }

    public void onErrorDismiss() {
    }

    public void hideLoading() {
    }

    /**
     * Title of the page, e.g. for the tab that shows it; getTitle() and getPageName() are the
     * other names the subclasses use.
     */
    public String getPageTitle() {
        return getTitle();
    }

    public String getTitle() {
        return getPageName();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
