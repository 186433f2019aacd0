/*
 * Shows a centered dialog with two buttons and passes each click to a PhotoCallback, leaving the
 * action to the caller. The views are found in onCreate, which runs on the first show.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class PhotoDialog extends Dialog {

    private TextView firstButton = null;
    private TextView secondButton = null;
    private TextView titleView = null;
    /**
     * Has to be set before either button is clicked, as the click handlers call it without a null
     * check.
     */
    private PhotoCallback callback = null;
    private String text = null;

    /**
     * Receives the first and second button clicks; the dialog does not close itself on either.
     */
    public interface PhotoCallback {
        void onFirstClick();
        void onSecondClick();
    }

    public PhotoDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_photo);
        getWindow().setGravity(Gravity.CENTER);

        firstButton = (TextView) findViewById(R.id.dialog_photo_button_one);
        secondButton = (TextView) findViewById(R.id.dialog_photo_button_two);

        firstButton.setOnClickListener(this::onFirstButtonClick);
        secondButton.setOnClickListener(this::onSecondButtonClick);
    }

    private void onFirstButtonClick(View v) {
        callback.onFirstClick();
    }

    private void onSecondButtonClick(View v) {
        callback.onSecondClick();
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }
}
