/*
 * Date and time wheels whose values combine into one local-time millisecond value. All wheels
 * share one change listener. A change to any wheel other than the day recomputes the day wheel's
 * maximum from the chosen month before the listener gets getTimeMillis, so the listener sees the
 * day already clamped. setViewType only hides wheels, and hidden wheels still feed getTimeMillis.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.galrifen.trip.client.R;

import java.util.Calendar;

/**
 * Inline date/time wheels: year, month, day, hour, minute. The view type picks the wheels shown:
 * TYPE_DATE year-month-day, TYPE_DATE_TIME all five, TYPE_TIME hour-minute. The day wheel follows
 * the length of the chosen month.
 */
public class PickTimeView extends LinearLayout {

    public static final int TYPE_DATE = 1;
    public static final int TYPE_DATE_TIME = 2;
    public static final int TYPE_TIME = 3;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnTimeChangeListener onTimeChangeListener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_pick_time, this, true);
        yearPicker = (NumberPicker) findViewById(R.id.pick_time_year);
        monthPicker = (NumberPicker) findViewById(R.id.pick_time_month);
        dayPicker = (NumberPicker) findViewById(R.id.pick_time_day);
        hourPicker = (NumberPicker) findViewById(R.id.pick_time_hour);
        minutePicker = (NumberPicker) findViewById(R.id.pick_time_minute);

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // If the current year is Y, the year wheel offers Y-100 to Y+10.
        setYearRange(thisYear - 100, thisYear + 10);
        setRange(monthPicker, 1, 12);
        setRange(dayPicker, 1, 31);
        setRange(hourPicker, 0, 23);
        setRange(minutePicker, 0, 59);

        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day change cannot alter the month's length, so only the other wheels recompute
                // the range.
                if (picker != dayPicker) {
                    updateDayRange();
                }
                if (onTimeChangeListener != null) {
                    onTimeChangeListener.onTimeChanged(getTimeMillis());
                }
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);
        hourPicker.setOnValueChangedListener(changeListener);
        minutePicker.setOnValueChangedListener(changeListener);

        setViewType(TYPE_DATE_TIME);
        setTimeMillis(System.currentTimeMillis());
    }

    public void setViewType(int viewType) {
        // Any value other than TYPE_TIME shows the date wheels and any value other than TYPE_DATE
        // shows the time wheels, so an unknown value shows all five.
        boolean date = viewType != TYPE_TIME;
        boolean time = viewType != TYPE_DATE;
        yearPicker.setVisibility(date ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(date ? View.VISIBLE : View.GONE);
        dayPicker.setVisibility(date ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(time ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(time ? View.VISIBLE : View.GONE);
    }

    /**
     * Years offered, both ends included; the picked year is kept inside them.
     */
    public void setYearRange(int firstYear, int lastYear) {
        setRange(yearPicker, firstYear, lastYear);
        updateDayRange();
    }

    public void setTimeMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // A year outside the wheel's range lands on its nearer end, since the wheel does not wrap.
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The month is set before the day range and the day after it. Setting the day first would
        // clamp, for example, a 31st to the previous month's maximum of 30.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    /**
     * The picked moment in local time; seconds are 0.
     */
    public long getTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the milliseconds and other fields. The month wheel is 1-based while
        // Calendar's month is 0-based. Example: wheels 3, 15, 14, 5 give Calendar month 2, day 15,
        // 14:05:00.000 in the default time zone.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        return calendar.getTimeInMillis();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.onTimeChangeListener = listener;
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Takes the length of the chosen month from its first day: month 4 gives 30, and month 2
        // gives 28 or 29 by year. A day above the new maximum is pulled down to it.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        // NumberPicker clamps the value itself when the range changes.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // No wrapping, so scrolling past 12 stops instead of going back to 1.
        picker.setWrapSelectorWheel(false);
        // Keeps the wheel's own text field from taking focus, so values are picked by scrolling
        // rather than typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public interface OnTimeChangeListener {
        void onTimeChanged(long millis);
    }
}
