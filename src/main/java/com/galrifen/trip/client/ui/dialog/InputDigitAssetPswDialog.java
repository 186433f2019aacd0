/*
 * Password prompt for a digital-asset payment. onCreate binds the views and sets up the handlers.
 * A text watcher turns the commit button green when the trimmed input is non-empty and gray
 * otherwise, and keeps the raw text in psw. Commit hands the trimmed password to
 * InputDigitAssetPswListener.onSubmit and close dismisses the dialog. The forget link opens the
 * deal verify-code screen in resetPwd mode. The constructor stores the coin code, coin name and
 * detail bean.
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
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.ui.Navigator;

/**
 * 获取数字资产支付密码的弹窗
 */
public class InputDigitAssetPswDialog extends Dialog {

    private ImageView closeView;
    /**
     * Public, so callers can show or change the wrong-password message directly.
     */
    public TextView wrongView;
    private EditText pswEdit;
    private TextView forgetView;
    private TextView commitView;
    private InputDigitAssetPswListener listener;

    /**
     * Untrimmed copy of the field text, updated after every edit.
     */
    private String psw;

    private String assetCode;
    private String assetName;

    private PayCostPayWayListBean.DetailBean detail;
    private Context context;


    /**
     * The coin code and coin name arguments are stored as assetCode and assetName.
     */
    public InputDigitAssetPswDialog(Context context, String coinCode, String coinName, PayCostPayWayListBean.DetailBean detail) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.assetName = coinName;
        this.assetCode = coinCode;
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_digit_asset_psw);

        closeView = (ImageView) findViewById(R.id.dialog_input_money_psw_close);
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
                // Checks the field's current content rather than the callback arguments.
                // Whitespace-only input counts as empty, so "  " keeps the button gray.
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
                // Navigation uses a new Navigator on the dialog's context, and this dialog stays
                // open.
                new Navigator(context).openDealVerifyCode("resetPwd");
            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCommitClick(View view) {
        // Input that is empty after trimming is ignored, which matches the gray button state.
        if (TextUtils.isEmpty(pswEdit.getText().toString().trim())) {
            return;
        }
        // Submits the trimmed value, so " 1234 " arrives as "1234". The dialog is not dismissed
        // here, and the listener must already be set.
        listener.onSubmit(pswEdit.getText().toString().trim());
    }

    public void setListener(InputDigitAssetPswListener listener) {
        this.listener = listener;
    }

    public interface InputDigitAssetPswListener {
        void onSubmit(String psw);
    }
}
