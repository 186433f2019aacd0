/*
 * Attaches SecurityCenterActivity's title bar, three menu rows and contact-status label to their
 * layout ids on construction, and nulls them on unbind. Every lookup is required, so a layout that
 * lacks one of these ids fails at construction with the field name in the message. No click
 * listeners are set here, because the activity sets its own in initView.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

/**
 * 描述：安全中心实现类
 */

public class SecurityCenterActivity_ViewBinding implements Unbinder {
    private SecurityCenterActivity target;


    public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.security_center_title, "field 'mTitleBar'", DTitleBar.class);
        target.policeView = Utils.findRequiredViewAsType(source, R.id.security_center_police, "field 'policeView'", RelativeLayout.class);
        target.contactView = Utils.findRequiredViewAsType(source, R.id.security_center_contact, "field 'contactView'", RelativeLayout.class);
        target.protectView = Utils.findRequiredViewAsType(source, R.id.security_center_protect, "field 'protectView'", RelativeLayout.class);
        target.contactSetView = Utils.findRequiredViewAsType(source, R.id.security_center_contact_set, "field 'contactSetView'", TextView.class);

    }

    @Override
    public void unbind() {
        // Nulling this.target before clearing the fields makes a repeat unbind throw instead of
        // running again.
        SecurityCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.policeView = null;
        target.contactView = null;
        target.protectView = null;
        target.contactSetView = null;

    }
}
