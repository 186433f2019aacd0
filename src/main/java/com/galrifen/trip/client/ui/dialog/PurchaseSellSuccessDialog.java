/*
 * Shows a centered success message whose text reads as a purchase or a sale, depending on the
 * value passed to setType.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class PurchaseSellSuccessDialog extends Dialog {

    private TextView messageView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_purchase_sell_success);
        getWindow().setGravity(Gravity.CENTER);

        messageView = (TextView) findViewById(R.id.tv_dialog_protocol_text);
    }

    public PurchaseSellSuccessDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    /**
     * messageView is bound in onCreate, so call this after the first show. "buy" picks the
     * purchase text, any other non-null value the sale text, and null leaves the text as it is.
     */
    public void setType(String type) {
        if (type != null) {
            if (type.equals("buy")) {
                messageView.setText(context.getString(R.string.tv_purchase_success));
            } else {
                messageView.setText(context.getString(R.string.tv_sell_success));
            }
        }
    }
}
