/*
 * Payment-password prompt whose asset line and wrong-attempt text come from assetText and
 * wrongTimes when the dialog is created. onCreate binds the views, fills those two texts, and
 * wires close, commit and a watcher. The watcher turns the commit button green for non-empty
 * trimmed input. Commit passes the trimmed password to InputMoneyPswListener.onClick. The getters
 * expose the views so callers can change them once the dialog exists.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class InputMoneyPswDialog extends Dialog {

    private ImageView closeView;
    private TextView assetView;
    private TextView wrongView;
    private EditText pswEdit;
    private TextView forgetView;
    private TextView commitView;
    private InputMoneyPswListener listener;

    /**
     * Copied into assetView once, in onCreate; later changes go through getAssetView.
     */
    private String assetText;
    /**
     * Formatted into the deal_psw_wrong text once, in onCreate.
     */
    private String wrongTimes;


    public InputMoneyPswDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_money_psw);

        closeView = (ImageView) findViewById(R.id.dialog_input_money_psw_close);
        assetView = (TextView) findViewById(R.id.dialog_input_money_psw_asset);
        wrongView = (TextView) findViewById(R.id.dialog_input_money_psw_wrong);
        pswEdit = (EditText) findViewById(R.id.dialog_input_money_psw_psw);
        forgetView = (TextView) findViewById(R.id.dialog_input_money_psw_forget);
        commitView = (TextView) findViewById(R.id.dialog_input_money_psw_commit);

        assetView.setText(assetText);
        // Sets the wrong-attempt text but leaves its visibility as the layout defines it.
        wrongView.setText(String.format(getContext().getString(R.string.deal_psw_wrong), wrongTimes));
        closeView.setOnClickListener(this::onCloseClick);
        commitView.setOnClickListener(this::onCommitClick);
        pswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(pswEdit.getText().toString().trim())) {
                    commitView.setBackgroundResource(R.drawable.shape_button_gray);
                } else {
                    commitView.setBackgroundResource(R.drawable.shape_submit_green);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCommitClick(View view) {
        // Whitespace-only input is ignored.
        if (TextUtils.isEmpty(pswEdit.getText().toString().trim())) {
            return;
        }
        // Trimmed, so " 1234 " is delivered as "1234". The dialog stays open and the listener
        // decides when to close it.
        listener.onClick(pswEdit.getText().toString().trim());
    }


    /**
     * These view getters return null until onCreate has run.
     */
    public TextView getAssetView() {
        return this.assetView;
    }

    public EditText getPswEdit() {
        return this.pswEdit;
    }

    public TextView getWrongView() {
        return this.wrongView;
    }

    public TextView getForgetView() {
        return this.forgetView;
    }

    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public InputMoneyPswDialog setListener(InputMoneyPswListener listener) {
        this.listener = listener;
        return this;
    }

    public interface InputMoneyPswListener {
        void onClick(String psw);
    }
}
