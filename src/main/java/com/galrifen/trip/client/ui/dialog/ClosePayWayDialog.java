/*
 * Centered dialog with a confirm button and a cancel button, each forwarding to a
 * ClosePayWayListener. It does not close itself on either tap; closing is left to the listener.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class ClosePayWayDialog extends Dialog {
    public ClosePayWayDialog(Context context) {
        // Uses the platform's default dialog theme rather than CommonDialog.
        super(context);
    }

    /**
     * Read only inside the click handlers, so it must be set before either button is tapped.
     */
    private ClosePayWayListener listener;
    private TextView confirmView;
    private TextView cancelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close_pay_way);
        getWindow().setGravity(Gravity.CENTER);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }


    public void setListener(ClosePayWayListener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm answers tv_confirm and onCancel answers tv_cancel.
     */
    public interface ClosePayWayListener {
        void onConfirm();

        void onCancel();
    }
}
