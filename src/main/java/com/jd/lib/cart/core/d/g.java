package com.jd.lib.cart.core.d;

import android.graphics.Paint;

import com.jd.lib.cart.core.utils.TextPlaceholderUtil;

/**
 * Leading blanks as wide as a pattern, for the coupon card's name (see TextPlaceholderUtil).
 */
public final class g {

    private g() {
    }

    public static String a(Paint paint, String pattern) {
        return TextPlaceholderUtil.fitPlaceholder(paint, pattern);
    }
}
