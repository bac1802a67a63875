package com.jd.lib.cart.utils;

import java.util.Locale;

/** Count-down times as two-digit hours, minutes and seconds. */
public class CartTimeFormatter {
    /** {"HH", "mm", "ss"} of millis; hours are not capped at 24. */
    public static String[] formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return new String[]{
                String.format(Locale.getDefault(), "%02d", seconds / 3600),
                String.format(Locale.getDefault(), "%02d", seconds % 3600 / 60),
                String.format(Locale.getDefault(), "%02d", seconds % 60)};
    }

    public static String[] format(long millis) {
        return formatTime(millis);
    }
}
