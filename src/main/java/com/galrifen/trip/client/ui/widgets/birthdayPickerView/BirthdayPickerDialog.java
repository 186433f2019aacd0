/*
 * Builds a date picker dialog around a PickTimeView. The constructor inflates the layout, connects
 * the wheels' change callback to the preview line and the two buttons to dismiss, then hides the
 * preview with setStyle(null). Each wheel change and each setStyle call redraws the preview
 * through showMessage, which reads the current messageFormat. setYearRange and setDateType
 * reconfigure the wheels after construction, and the listener field is read only when OK is
 * pressed, so it may be set at any point before that.
 */
package com.galrifen.trip.client.ui.widgets.birthdayPickerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.PickTimeView;
import com.galrifen.trip.client.ui.widgets.birthdayPickerView.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog with date wheels for picking a birthday: cancel / OK above the wheels, and a line
 * that shows the picked date in the style's pattern (no line when the style is null). OK hands
 * the picked date to the BirthdaySelectListener and closes the dialog.
 */
public class BirthdayPickerDialog extends Dialog {

    private final PickTimeView pickTimeView;
    private final TextView messageText;
    private BirthdaySelectListener birthdaySelectListener;
    /**
     * SimpleDateFormat pattern of the preview line; null keeps the line hidden, and showMessage
     * reads it on every change.
     */
    private String messageFormat;

    public BirthdayPickerDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_birthday_picker);
        pickTimeView = (PickTimeView) findViewById(R.id.birthday_picker_wheels);
        messageText = (TextView) findViewById(R.id.birthday_picker_message);
        // Plain date wheels are the default until setDateType picks another layout.
        pickTimeView.setViewType(PickTimeView.TYPE_DATE);
        pickTimeView.setOnTimeChangeListener(new PickTimeView.OnTimeChangeListener() {
            @Override
            public void onTimeChanged(long millis) {
                // Keeps the preview line in step with the wheels while the user scrolls them.
                showMessage(millis);
            }
        });
        findViewById(R.id.birthday_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.birthday_picker_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is read from the wheels after dismiss, which does not reset them, so
                // the listener gets exactly what was on screen.
                dismiss();
                if (birthdaySelectListener != null) {
                    birthdaySelectListener.onBirthdaySelected(new Date(pickTimeView.getTimeMillis()));
                }
            }
        });
        // Starts with no preview line; a caller that wants one passes a pattern to setStyle later.
        setStyle(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized and anchored in onCreate, where it exists, so the dialog spans the
        // screen width at the bottom with its content's height.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Offers the last yearRange years, up to this year.
     */
    public void setYearRange(int yearRange) {
        // For example, a yearRange of 100 in year Y offers Y − 100 through Y.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        pickTimeView.setYearRange(thisYear - yearRange, thisYear);
    }

    public void setDateType(DateType dateType) {
        // dateType must not be null, since a switch on a null enum throws NullPointerException;
        // TYPE_YMD takes the default branch.
        switch (dateType) {
            case TYPE_YMDHM:
                pickTimeView.setViewType(PickTimeView.TYPE_DATE_TIME);
                break;
            case TYPE_HM:
                pickTimeView.setViewType(PickTimeView.TYPE_TIME);
                break;
            default:
                pickTimeView.setViewType(PickTimeView.TYPE_DATE);
                break;
        }
    }

    /**
     * @param messageFormat SimpleDateFormat pattern of the picked-date line; null hides the line
     */
    public void setStyle(String messageFormat) {
        this.messageFormat = messageFormat;
        showMessage(pickTimeView.getTimeMillis());
    }

    public void setBirthdaySelectListener(BirthdaySelectListener listener) {
        this.birthdaySelectListener = listener;
    }

    private void showMessage(long millis) {
        if (messageFormat == null) {
            messageText.setVisibility(View.GONE);
            return;
        }
        messageText.setVisibility(View.VISIBLE);
        // A new formatter on each call uses the current pattern and default locale; a malformed
        // pattern throws IllegalArgumentException here.
        messageText.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(new Date(millis)));
    }
}
