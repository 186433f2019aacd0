/*
 * Shows a notice with a single pay button; views are bound in the constructor and outside touches
 * do not close it. A click closes the dialog first and then calls the optional PayClickCallback.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class UnfinishDialog extends Dialog {


    Button payButton;

    TextView messageView;

    private PayClickCallback callback;

    public UnfinishDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_unfinish);
        initViews();
    }

    /**
     * Public, but the constructor already calls it; a second call finds the views again and
     * replaces the click listener.
     */
    public void initViews(){
        payButton = (Button) findViewById(R.id.bt_pay);
        messageView = (TextView) findViewById(R.id.tv_message);
        setCanceledOnTouchOutside(false);
        payButton.setOnClickListener(this::onPayClick);
    }

    private void onPayClick(View v){
        // Dismiss runs before the callback, so the callback runs with this dialog already closing.
        dismiss();
        if (callback != null) {
            callback.onPay();
        }
    }

    public interface PayClickCallback {
        void onPay();
    }

    public void setOnPayClickListener(PayClickCallback callback) {
        this.callback = callback;
    }
}
