/*
 * Payment-password prompt that shows an amount and a coin and reports failed attempts. It asks the
 * host to handle commit and forgot-password. The host calls setAsset and showWrongPsw, which touch
 * views created in onCreate, so both work only after the dialog has been created by its first
 * show. A text watcher colours the commit button and keeps the raw text in psw. The host reads
 * that text through getPsw when onCommit fires, since commit itself passes no value.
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
import com.galrifen.trip.client.ui.Navigator;

/**
 * 获取资产支付密码的弹窗
 */
public class InputMoneyPswAssetDialog extends Dialog {

    private ImageView closeView;
    private TextView assetView;
    /**
     * Public, so callers may change it directly as well as through showWrongPsw.
     */
    public TextView wrongView;
    private EditText pswEdit;
    private TextView forgetView;
    private TextView commitView;
    private InputMoneyPswAssetListener listener;

    private Context context;

    /**
     * Raw, untrimmed field text from the last edit; null until the user types.
     */
    private String psw;

    public InputMoneyPswAssetDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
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

        closeView.setOnClickListener(this::onCloseClick);
        commitView.setOnClickListener(this::onCommitClick);
        pswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Whitespace-only input counts as empty and keeps the button gray.
                if (TextUtils.isEmpty(pswEdit.getText().toString().trim())) {
                    commitView.setBackgroundResource(R.drawable.shape_button_gray);
                } else {
                    commitView.setBackgroundResource(R.drawable.shape_submit_green);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                psw = charSequence.toString();
            }
        });

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot-password is delegated to the listener; this dialog does not navigate by
                // itself.
                listener.onForgetPsw();
            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCommitClick(View view) {
        // Input that is empty after trimming is ignored.
        if (TextUtils.isEmpty(pswEdit.getText().toString().trim())) {
            return;
        }
        // No password is passed here. The listener reads getPsw, which keeps any surrounding
        // spaces, for example " 123 ".
        listener.onCommit();
    }

    public void setAsset(String amount, String coin){
        // A null or empty amount shows the please_enter_amount prompt. Otherwise amount and coin
        // are joined with one space, so "10" and "ABC" give "10 ABC".
        if (amount == null || amount.equals("")){
            assetView.setText(context.getResources().getString(R.string.please_enter_amount));
        }else {
            assetView.setText(amount+" "+coin);
        }
    }

    public String getPsw() {
        return psw;
    }

    public void setListener(InputMoneyPswAssetListener listener) {
        this.listener = listener;
    }

    /**
     * When open is true, the forget link and the wrong-password message are shown, with times
     * formatted into deal_psw_wrong; when false, both are hidden.
     */
    public void showWrongPsw(boolean open, String times){
        if (open){
            forgetView.setVisibility(View.VISIBLE);
            wrongView.setVisibility(View.VISIBLE);
            wrongView.setText(String.format(getContext().getString(R.string.deal_psw_wrong), times));

            // When times is "0", the account-lock screen is opened as well. times must be non-null
            // whenever open is true.
            if (times.equals("0")){
                new Navigator(context).openAccountLock();
            }
        }else {
            forgetView.setVisibility(View.GONE);
            wrongView.setVisibility(View.GONE);
        }
    }

    public interface InputMoneyPswAssetListener {
        void onCommit();

        void onForgetPsw();
    }
}
