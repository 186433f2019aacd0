/*
 * Shows a fixed recharge-success layout centered on screen, with no text or callbacks to set.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.galrifen.trip.client.R;

public class RechargeSuccessDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_recharge_success);
        getWindow().setGravity(Gravity.CENTER);
    }

    public RechargeSuccessDialog(Context context) {
        super(context, R.style.CommonDialog);
    }
}
