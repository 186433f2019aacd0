/*
 * Centered dialog whose actions reach GoCancelOrderListener: onLookOver, onCallCar, and onCancel
 * when the dialog is cancelled. All views and handlers are set up in the constructor. Each
 * callback checks for a null listener, so taps made before setListener are ignored.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class GoCancelOrderDialog extends Dialog {
    public GoCancelOrderDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_go_cancel_order);
        setCancelable(true);
        // The back key cancels but a touch outside does not, so onCancel below fires only from the
        // back key or an explicit cancel().
        setCanceledOnTouchOutside(false);

        callCarView = (TextView) findViewById(R.id.tv_dialog_again_call_car);
        lookOverView = (TextView) findViewById(R.id.tv_dialog_order_look_over);
        // Looked up here but given no handler.
        protocolView = (TextView) findViewById(R.id.tv_dialog_protocol_text);

        // Fires on cancel, not on dismiss, so a plain dismiss() never reaches listener.onCancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        lookOverView.setOnClickListener(this::onLookOverClick);
        callCarView.setOnClickListener(this::onCallCarClick);

        Window window = this.getWindow();
        // getWindow can return null, hence the check before setting gravity.
        if (null != window) {
            window.setGravity(Gravity.CENTER);
        }
    }

    private void onLookOverClick(View view) {
        if (listener != null) {
            listener.onLookOver();
        }
    }

    private void onCallCarClick(View view) {
        if (listener != null) {
            listener.onCallCar();
        }
    }

    private TextView callCarView;
    private TextView lookOverView;
    private TextView protocolView;
    private GoCancelOrderListener listener;

    public void setListener(GoCancelOrderListener listener) {
        this.listener = listener;
    }

    public interface GoCancelOrderListener {

        void onCallCar();

        void onLookOver();

        void onCancel();
    }
}
