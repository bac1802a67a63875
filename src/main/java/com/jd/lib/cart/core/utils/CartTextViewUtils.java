package com.jd.lib.cart.core.utils;

import android.widget.TextView;

import com.jd.lib.cart.core.logging.ViewLayoutUtil;

/**
 * Spacing of a text view among its neighbours.
 */
public final class CartTextViewUtils {

    private CartTextViewUtils() {
    }

    /** Puts {@code spaceDp} dp of margin on one side; side 1 left, 2 top, 3 right, 4 bottom. */
    public static void setSpace(TextView view, int spaceDp, int side) {
        ViewLayoutUtil.setMarginDp(view, spaceDp, side);
    }
}
