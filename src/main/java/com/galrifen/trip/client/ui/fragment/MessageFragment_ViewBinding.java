/*
 * Butter Knife binder for MessageFragment. The constructor looks up the list and loading views in
 * the inflated layout and writes them into the fragment's fields. unbind sets those fields back to
 * null, which is what the fragment's request callbacks check before touching views.
 */
package com.galrifen.trip.client.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private com.galrifen.trip.client.ui.fragment.MessageFragment target;

    public MessageFragment_ViewBinding(com.galrifen.trip.client.ui.fragment.MessageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent from the layout or its view is not of
        // the given class.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mListView'", com.jcodecraeer.xrecyclerview.XRecyclerView.class);
        target.mCommonLoadingView = Utils.findRequiredViewAsType(source, R.id.message_loading, "field 'mCommonLoadingView'", com.galrifen.trip.client.ui.custom.CommonLoadingView.class);
    }

    @Override
    public void unbind() {
        com.galrifen.trip.client.ui.fragment.MessageFragment target = this.target;
        // unbind may run once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mCommonLoadingView = null;
    }
}
