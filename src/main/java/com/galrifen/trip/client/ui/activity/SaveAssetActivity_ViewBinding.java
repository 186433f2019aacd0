/*
 * Connects the six view fields of SaveAssetActivity to their layout views by id when it is
 * constructed, and clears them again in unbind. Each lookup is required and typed, so a missing
 * id, or a view of the wrong class, fails at construction with the field name in the message. The
 * binding holds the target only until unbind.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;

/**
 * 描述：点击充币ViewBinding
 */
public class SaveAssetActivity_ViewBinding implements Unbinder {
    private SaveAssetActivity target;

    public SaveAssetActivity_ViewBinding(SaveAssetActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.save_asset_title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mAsset = Utils.findRequiredViewAsType(source, R.id.save_asset_asset, "field 'mAsset'", TextView.class);
        target.mDetail = Utils.findRequiredViewAsType(source, R.id.save_asset_asset_detail, "field 'mDetail'", TextView.class);
        target.mQRImg = Utils.findRequiredViewAsType(source, R.id.save_asset_qr_img, "field 'mQRImg'", ImageView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.save_asset_address, "field 'mAddress'", TextView.class);
        target.mCommit = Utils.findRequiredViewAsType(source, R.id.save_asset_commit, "field 'mCommit'", TextView.class);
    }

    @Override
    public void unbind() {
        SaveAssetActivity target = this.target;
        // Reading target into a local and nulling the field first means a second unbind finds null
        // and throws. Each binding can therefore be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mAsset = null;
        target.mDetail = null;
        target.mQRImg = null;
        target.mAddress = null;
        target.mCommit = null;
    }
}
