/*
 * A custom RelativeLayout that, whichever of its constructors is used, builds a SimplePresenter,
 * gives it a Navigator on the view's context and attaches itself as the presenter's SimpleView.
 * The network-state callback does nothing.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galrifen.trip.client.presenter.view.SimpleView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.SimplePresenter;
import com.galrifen.trip.client.ui.Navigator;

public class SearchDriverCustomView extends RelativeLayout implements SimpleView {

    public static final String TAG = "SearchDriverCustomView";
    private SimplePresenter presenter;

    public SearchDriverCustomView(Context context) {
        this(context, null);
    }

    public SearchDriverCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0 on to this one, so each
     * construction path creates and attaches the presenter here.
     */
    public SearchDriverCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    public void initPresenter() {
        presenter = new SimplePresenter();
        presenter.setView(new Navigator(getContext()));
        presenter.attachView(this);
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }
}
