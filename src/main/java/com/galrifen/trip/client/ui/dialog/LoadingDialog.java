/*
 * Centred loading dialog in the CommonDialog style whose message can be set at any time. Until
 * onCreate binds the text view, the latest message waits in pendingMessage; after that it goes
 * straight to the view.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class LoadingDialog extends Dialog {

    private TextView messageView = null;
    /**
     * Buffers the message until onCreate binds the view. Only the latest value is kept.
     */
    private String pendingMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tdialog_loading);

        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
        }

        messageView = (TextView) findViewById(R.id.status_loading_message);
        // Applies what setMessage stored before the view existed; with nothing stored, the
        // layout's own text stays.
        if (pendingMessage != null) {
            messageView.setText(pendingMessage);
        }
    }

    /**
     * Works both before and after the first show().
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

}
