/*
 * Base of the presenters. It holds the Navigator host that subclasses use for context and
 * navigation, and one toast shared by all showToast calls.
 */
package com.galrifen.trip.client.presenter.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.BaseView;
import com.galrifen.trip.client.ui.Navigator;

public abstract class BasePresenter<T extends BaseView> {

    /**
     * Null until setContext or one of its aliases runs; subclasses dereference it without a check.
     */
    public Navigator hostView;

    public void setContext(Navigator host) {
        this.hostView = host;
    }

    /**
     * The screens hand in the host under three more names; all of them set it through setContext.
     */
    public void setActivity(Navigator activity) {
        setContext(activity);
    }

    public void setNavigator(Navigator navigator) {
        setContext(navigator);
    }

    public void setView(Navigator host) {
        setContext(host);
    }

    private Toast toast;

    public void showToast(String msg) {
        // Null or empty text is skipped. The first call creates the toast on the application
        // context, and later calls reuse it through setText, so messages do not stack.
        if (TextUtils.isEmpty(msg)) return;

        if (toast == null) {
            toast = Toast.makeText(TApp.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }
}
