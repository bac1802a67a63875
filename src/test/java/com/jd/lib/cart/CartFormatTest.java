/*
 * Pins two format helpers: a countdown split into zero-padded hours, minutes and seconds, and a
 * check that a configured whole number of days has passed between two timestamps.
 */
package com.jd.lib.cart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.lib.cart.utils.CartDateUtils;
import com.jd.lib.cart.utils.CartTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartFormatTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void countdownShowsTwoDigitHoursMinutesSeconds() {
        // 3,661,999 ms is 1 h 1 min 1.999 s, and the fraction is dropped to give 01:01:01. Hours
        // run past 24 without a day field, and negative input gives all zeros.
        assertArrayEquals(new String[]{"01", "01", "01"}, CartTimeFormatter.formatTime(3_661_999L));
        assertArrayEquals(new String[]{"25", "00", "00"}, CartTimeFormatter.formatTime(25 * 3_600_000L));
        assertArrayEquals(new String[]{"00", "00", "00"}, CartTimeFormatter.formatTime(-5_000L));
    }

    @Test
    public void guideWaitsTheConfiguredWholeDays() {
        long then = 1_700_000_000_000L;
        // Exactly 7 days passes. One millisecond short does not, even with the padded " 7 ". A day
        // count that is not a number passes with no time elapsed at all.
        assertTrue(CartDateUtils.isDaysPassed(then + 7 * DAY, then, "7"));
        assertFalse(CartDateUtils.isDaysPassed(then + 7 * DAY - 1, then, " 7 "));
        assertTrue(CartDateUtils.isDaysPassed(then, then, "seven"));
    }
}
