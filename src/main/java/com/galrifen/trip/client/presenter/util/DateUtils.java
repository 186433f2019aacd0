package com.galrifen.trip.client.presenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of epoch milliseconds and the login-age checks.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    public static String formatDate(long millis) {
        return formatDate(millis, DEFAULT_PATTERN);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * True when {@code to} is at most {@code days} days after {@code from}.
     */
    public static boolean isWithinDays(long from, long to, int days) {
        return to - from <= days * DAY_MILLIS;
    }

    /**
     * True when {@code to} is at least {@code minDays} and at most {@code maxDays} days after
     * {@code from}.
     */
    public static boolean isWithinRange(long from, long to, int maxDays, int minDays) {
        long gap = to - from;
        return gap >= minDays * DAY_MILLIS && gap <= maxDays * DAY_MILLIS;
    }
}
