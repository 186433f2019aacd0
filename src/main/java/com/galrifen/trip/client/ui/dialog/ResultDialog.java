/*
 * Shows an icon and a message chosen by the caller. The views are bound in the constructor, so
 * both setters work before the dialog is shown.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class ResultDialog extends Dialog {

    private TextView messageView;
    private ImageView iconView;

    public ResultDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_result);

        // Touches outside do not close it, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageView = (TextView) findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }


}
