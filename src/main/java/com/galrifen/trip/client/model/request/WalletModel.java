/*
 * Keeps a ReloadCallback as its view; setView casts whatever BaseCallback it gets, so any other
 * callback type throws ClassCastException.
 */
package com.galrifen.trip.client.model.request;

import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.ReloadCallback;

public class WalletModel extends BaseModel {

    private static final String TAG = "af";

    private ReloadCallback view;

    @Override
    public void setView(BaseCallback view) {
        this.view = (ReloadCallback) view;
    }


}
