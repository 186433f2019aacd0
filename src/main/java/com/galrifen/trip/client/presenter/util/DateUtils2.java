/*
 * Builds today's date as a yyyy-MM-dd string and compares other dates in that format against it.
 * isTodayOrLater parses both the given date and getToday() with the same pattern, so both become
 * midnight in the default time zone and can be compared by their millisecond values.
 */
package com.galrifen.trip.client.presenter.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {
    public DateUtils2() {
    }

    public static String getToday() {
        Time now = new Time();
        now.setToNow();
        String currentYear = padTwoDigits(now.year);
        // Time.month is 0-based, hence the +1; padTwoDigits then turns month index 2 into "03". A
        // four-digit year passes through unchanged.
        String currentMonth = padTwoDigits(now.month + 1);
        String currentDate = padTwoDigits(now.monthDay);
        return currentYear + "-" + currentMonth + "-" + currentDate;
    }

    public static String padTwoDigits(int n) {
        return n < 10 ? "0" + n : "" + n;
    }

    // True when the given yyyy-MM-dd date is today or later.
    public static boolean isTodayOrLater(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date d = dateFormat.parse(date);
            Date today = dateFormat.parse(getToday());
            long dMillis = d.getTime();
            long todayMillis = today.getTime();
            // Zero or a negative offset means the given date is today or later. Unparseable input
            // skips this check and reaches the false return below.
            long offset = todayMillis - dMillis;
            if (offset <= 0L) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
