package com.galrifen.trip.client.ui.widgets.birthdayPickerView;

import java.util.Date;

/**
 * Gets the date picked in a BirthdayPickerDialog when the user confirms it.
 */
public interface BirthdaySelectListener {
    void onBirthdaySelected(Date date);
}
