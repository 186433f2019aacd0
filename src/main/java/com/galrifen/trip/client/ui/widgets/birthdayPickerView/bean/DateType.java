package com.galrifen.trip.client.ui.widgets.birthdayPickerView.bean;

/**
 * Wheels a BirthdayPickerDialog shows: year-month-day, year-month-day hour:minute, hour:minute.
 */
public enum DateType {
    TYPE_YMD, TYPE_YMDHM, TYPE_HM
}
