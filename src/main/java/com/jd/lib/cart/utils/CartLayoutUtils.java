package com.jd.lib.cart.utils;

/** Heights of the head's popup lists. */
public class CartLayoutUtils {
    /** The height of the whole rows of itemHeight that fit in maxHeight, at least one row. */
    public static int getListHeight(int itemHeight, int maxHeight) {
        if (itemHeight <= 0) {
            return 0;
        }
        return Math.max(1, maxHeight / itemHeight) * itemHeight;
    }
}
