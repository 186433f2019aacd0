/*
 * Centered, static dialog in CommonDialog style that only shows the reset-password-failed layout.
 * It has no handlers of its own, so closing relies on the default dialog behaviour.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.galrifen.trip.client.R;

public class ResetPwdFailedDialog extends Dialog{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_pwd_failed);
        getWindow().setGravity(Gravity.CENTER);
    }

    public ResetPwdFailedDialog(Context context) {
        super(context, R.style.CommonDialog);
    }
}
