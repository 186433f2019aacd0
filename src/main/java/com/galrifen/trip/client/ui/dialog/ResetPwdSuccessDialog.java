/*
 * Shows a centered success message for setting or resetting a password; the kind is fixed when the
 * dialog is built and read once in onCreate.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class ResetPwdSuccessDialog extends Dialog {

    private TextView messageView;
    /**
     * Read only in onCreate, so it cannot change the message after the first show.
     */
    private String type;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_reset_pwd_success);
        getWindow().setGravity(Gravity.CENTER);

        messageView = (TextView) findViewById(R.id.tv_dialog_protocol_text);
        // "settingPwd" selects the setting text, any other non-null type the reset text, and a
        // null type leaves the layout's own text.
        if (type != null) {
            if (type.equals("settingPwd")) {
                messageView.setText(context.getResources().getString(R.string.tv_setting_success));
            } else {
                messageView.setText(context.getResources().getString(R.string.tv_reset_success));
            }
        }
    }

    public ResetPwdSuccessDialog(Context context,String type) {
        super(context, R.style.CommonDialog);

        this.type = type;
        this.context = context;
    }

}
