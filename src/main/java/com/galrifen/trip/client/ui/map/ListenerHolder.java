/*
 * Holds a Context and a listener set through setListener; the Listener interface declares no
 * methods.
 */
package com.galrifen.trip.client.ui.map;

import android.content.Context;

/**
 * Description: 持有回调引用
 */
public class ListenerHolder {
    private Context context;
    private Listener listener;
    public ListenerHolder(Context context) {
        this.context=context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

    }
}
