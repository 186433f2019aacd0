/*
 * Shows a title and two buttons whose labels and clicks come from the caller. The setters only
 * store text and return this for chaining. onCreate, which runs on the first show, copies the
 * stored text onto the views and wires both clicks to ButtonCallback.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class TwoButtonDialog extends Dialog {

    private TextView rightButton;
    private TextView leftButton;
    private TextView titleView;
    /**
     * Has to be set before either button is clicked; neither click closes the dialog.
     */
    private ButtonCallback callback;
    private String title;
    private String leftText;
    private String rightText;

    public interface ButtonCallback {
        void onLeft();
        void onRight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_two_buttion);

        titleView = (TextView) findViewById(R.id.dialog_two_button_title);
        leftButton = (TextView) findViewById(R.id.dialog_two_button_left);
        rightButton = (TextView) findViewById(R.id.dialog_two_button_right);

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
        // Text is applied only here, so setters called after the first show do not change what is
        // displayed; a null value shows as empty.
        titleView.setText(title);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    private void onLeftClick(View v) {
        callback.onLeft();
    }

    private void onRightClick(View v) {
        callback.onRight();
    }

    public TwoButtonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Overloads Dialog.setTitle with a String and returns this, so calls chain, e.g.
     * setTitle(a).setLeftText(b).setRightText(c) before show.
     */
    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoButtonDialog setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public TwoButtonDialog setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public void setCallback(ButtonCallback callback) {
        this.callback = callback;
    }
}
