package com.jd.lib.cart.utils;

/** Count-down times (see CartTimeFormatter). */
public class TimeUtils {
    public static String[] formatTime(long millis) {
        return CartTimeFormatter.formatTime(millis);
    }
}
