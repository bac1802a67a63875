package com.jd.lib.cart.utils;

import android.text.TextUtils;

/** Day arithmetic of the cart's guides. */
public class CartDateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whether at least days (a number as text; not a number counts as 0) have passed from then to now. */
    public static boolean isDaysPassed(long now, long then, String days) {
        int dayCount = 0;
        if (!TextUtils.isEmpty(days)) {
            try {
                dayCount = Integer.parseInt(days.trim());
            } catch (NumberFormatException e) {
                dayCount = 0;
            }
        }
        return now - then >= dayCount * DAY_MILLIS;
    }
}
