/*
 * Shows a text field with cancel and confirm buttons to collect an email address. Confirm rejects
 * empty input with a toast and otherwise passes the typed text to EditCallback.onConfirm; cancel
 * goes to onCancel.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.TApp;

public class TwoButtonEditDialog extends Dialog {

    private TextView rightButton;
    private TextView leftButton;
    private EditText inputView;

    /**
     * Has to be set before either button is clicked; neither click closes the dialog.
     */
    private EditCallback callback;

    public interface EditCallback {
        void onCancel();
        void onConfirm(String email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_two_buttion_edit);

        inputView = (EditText) findViewById(R.id.dialog_two_button_title);
        leftButton = (TextView) findViewById(R.id.dialog_two_button_left);
        rightButton = (TextView) findViewById(R.id.dialog_two_button_right);

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
    }

    private void onLeftClick(View v) {
        callback.onCancel();
    }

    private void onRightClick(View v) {
        // Only emptiness is checked: any non-empty text, e.g. "a" or a single space, is passed on
        // unchanged. The toast asks the user to enter a valid email address.
        if(inputView.getText().toString().length() == 0){
            Toast.makeText(TApp.getInstance(),"请输入正确的电子邮箱",Toast.LENGTH_SHORT).show();
            return;
        }
        callback.onConfirm(inputView.getText().toString());
    }

    public TwoButtonEditDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

}
