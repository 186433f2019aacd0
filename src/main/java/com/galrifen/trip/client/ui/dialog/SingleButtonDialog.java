/*
 * Shows a centered message with one button whose click goes to OkCallback. The message view
 * scrolls for long text, and a title set before the views exist is kept and applied later.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class SingleButtonDialog extends Dialog {

    private TextView titleView = null;
    private TextView okButton = null;
    /**
     * Has to be set before the button is clicked; the dialog does not close itself.
     */
    private OkCallback callback = null;
    /**
     * Holds a title set before onCreate has found the views; onCreate applies it, and later calls
     * write straight to the view.
     */
    private String pendingTitle = null;

    public interface OkCallback {
        void OK();
    }

    public SingleButtonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_single_buttion);
        getWindow().setGravity(Gravity.CENTER);

        titleView = (TextView) findViewById(R.id.dialog_single_button_title);
        // Lets a long title scroll inside its view instead of being cut off.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (pendingTitle != null) {
            titleView.setText(pendingTitle);
        }

        okButton = (TextView) findViewById(R.id.dialog_single_button_right);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View v) {
        callback.OK();
    }

    /**
     * Takes a String, so string arguments reach this method rather than Dialog's own
     * setTitle(CharSequence), which sets the window title.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            pendingTitle = title;
        }
    }

    public void setCallback(OkCallback callback) {
        this.callback = callback;
    }
}
