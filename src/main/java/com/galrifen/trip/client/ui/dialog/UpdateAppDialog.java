/*
 * Centered update prompt with a message, a submit button and a cancel button, each forwarding to
 * UpdateAppListener. Views are looked up in onCreate, so setContent and setCancelText work only
 * once the dialog has been created, typically after show(). The dialog does not dismiss itself on
 * either button.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class UpdateAppDialog extends Dialog {
    public UpdateAppDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    private TextView titleView;
    private TextView submitView;
    private TextView contentView;
    private TextView cancelView;
    private UpdateAppListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_app);
        getWindow().setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.tv_dialog_protocol_title);
        submitView = (TextView) findViewById(R.id.tv_dialog_order_detail_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setListener may be called any time before a
                // tap.
                listener.onSubmit();
            }
        });
        contentView = (TextView) findViewById(R.id.tv_dialog_protocol_text);

        cancelView = (TextView) findViewById(R.id.tv_dialog_order_detail_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * Requires onCreate to have run; before that, contentView is null.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(UpdateAppListener listener) {
        this.listener = listener;
    }

    /**
     * Like setContent, this works only after onCreate has found cancelView.
     */
    public void setCancelText(String str){
        cancelView.setText(str);
    }

    public interface UpdateAppListener {
        void onSubmit();
        void onCancel();
    }
}
