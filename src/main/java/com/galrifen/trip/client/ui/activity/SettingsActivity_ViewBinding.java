/*
 * Connects SettingsActivity's fields to views from an inflated layout. Ten fields are found and
 * cast in one step. tv_exit_login is found, cast, remembered and given a debouncing click listener
 * that calls the activity. unbind reverses this once, nulling every bound field and removing the
 * single listener; a second call throws.
 */
package com.galrifen.trip.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.custom.DTitleBar;

/**
 * Binds SettingsActivity's eleven view fields. Only tv_exit_login gets a click listener, which
 * forwards to onViewClicked.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private SettingsActivity target;

    /**
     * Kept so that unbind can clear the listener even after the activity's mTvExitLogin has been
     * nulled.
     */
    private View tvExitLoginView;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        // Required lookups throw if the id is absent or the view is not of the given class, so the
        // layout must define all eleven ids.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", DTitleBar.class);
        target.policeView = Utils.findRequiredViewAsType(source, R.id.setting_police, "field 'policeView'", RelativeLayout.class);
        target.suggestView = Utils.findRequiredViewAsType(source, R.id.setting_suggest, "field 'suggestView'", RelativeLayout.class);
        target.aboutView = Utils.findRequiredViewAsType(source, R.id.setting_about, "field 'aboutView'", RelativeLayout.class);
        View view;
        // Found first as a plain View so the same reference can be cast into the field and also
        // stored for unbind. castView throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_exit_login, "field 'mTvExitLogin' and method 'onViewClicked'");
        target.mTvExitLogin = Utils.castView(view, R.id.tv_exit_login, "field 'mTvExitLogin'", TextView.class);
        this.tvExitLoginView = view;
        // Clicks are debounced: a second tap on logout before the main thread re-enables clicking
        // is ignored, so that tap does not call requestLogout again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
        target.protocolView = Utils.findRequiredViewAsType(source, R.id.setting_protocol, "field 'protocolView'", RelativeLayout.class);
        target.policeOneView = Utils.findRequiredViewAsType(source, R.id.setting_police_one, "field 'policeOneView'", TextView.class);
        target.protocolOneView = Utils.findRequiredViewAsType(source, R.id.setting_protocol_one, "field 'protocolOneView'", TextView.class);
        target.languageView = Utils.findRequiredViewAsType(source, R.id.setting_language, "field 'languageView'", RelativeLayout.class);
        target.mTvCurrentLanguage = Utils.findRequiredViewAsType(source, R.id.tv_current_language, "field 'mTvCurrentLanguage'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and then the field is nulled, so any later unbind call
        // sees null and throws.
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the activity holds no references to the views, and code that reads these
        // fields gets null.
        target.mTitleBar = null;
        target.policeView = null;
        target.suggestView = null;
        target.aboutView = null;
        target.mTvExitLogin = null;
        target.mTvVersionCode = null;
        target.protocolView = null;
        target.policeOneView = null;
        target.protocolOneView = null;
        target.languageView = null;
        target.mTvCurrentLanguage = null;

        // The listener reaches the activity through target, so removing it breaks that link from
        // the view.
        this.tvExitLoginView.setOnClickListener(null);
        this.tvExitLoginView = null;
    }
}
