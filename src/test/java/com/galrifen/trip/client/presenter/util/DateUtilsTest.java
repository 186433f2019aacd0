/*
 * Checks DateUtils formatting and day-window checks. The default time zone is pinned to
 * Asia/Shanghai (UTC+8) before each test and restored after it, so results do not depend on the
 * machine's zone.
 */
package com.galrifen.trip.client.presenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class DateUtilsTest {

    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsEpochMillisInThePatternAndLocalZone() {
        // 2020-01-02T03:04:05Z is 11:04:05 in UTC+8
        long millis = 1577934245000L;
        assertEquals("2020-01-02 11:04:05", DateUtils.formatDate(millis, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2020.01.02 11:04", DateUtils.formatDate(millis, "yyyy.MM.dd HH:mm"));
        // Without a pattern, the format is yyyy-MM-dd HH:mm.
        assertEquals("2020-01-02 11:04", DateUtils.formatDate(millis));
    }

    @Test
    public void withinDaysCountsUpToTheWholeDays() {
        long login = 1_000_000_000_000L;
        // The bound is inclusive: exactly 5 days after the login counts as within 5 days, and one
        // millisecond more does not.
        assertTrue(DateUtils.isWithinDays(login, login + 5 * DAY, 5));
        assertFalse(DateUtils.isWithinDays(login, login + 5 * DAY + 1, 5));
    }

    @Test
    public void rangeHoldsBetweenTheLowerAndUpperDays() {
        long login = 1_000_000_000_000L;
        // For the window from 1 to 7 days, just under 1 day is outside, 6 and exactly 7 days are
        // inside, and 7 days plus 1 ms is outside.
        assertFalse(DateUtils.isWithinRange(login, login + DAY - 1, 7, 1));
        assertTrue(DateUtils.isWithinRange(login, login + 6 * DAY, 7, 1));
        assertTrue(DateUtils.isWithinRange(login, login + 7 * DAY, 7, 1));
        assertFalse(DateUtils.isWithinRange(login, login + 7 * DAY + 1, 7, 1));
    }
}
