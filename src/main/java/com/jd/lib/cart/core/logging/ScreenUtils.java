package com.jd.lib.cart.core.logging;

import android.content.res.Resources;

/**
 * Screen size and the default side margin of the cart's pages, from the system display metrics.
 */
public final class ScreenUtils {

    private static final int DEFAULT_MARGIN_DP = 12;

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The side margin of the pages' cards, 12 dp in pixels. */
    public static int getDefaultMargin() {
        return (int) (DEFAULT_MARGIN_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
