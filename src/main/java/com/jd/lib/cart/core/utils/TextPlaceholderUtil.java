package com.jd.lib.cart.core.utils;

import android.graphics.Paint;

/**
 * Leading blanks that keep room for an icon drawn over the start of a text.
 */
public final class TextPlaceholderUtil {

    private TextPlaceholderUtil() {
    }

    /**
     * Spaces as wide as {@code pattern} (at least) in the given paint; empty for an empty pattern.
     */
    public static String fitPlaceholder(Paint paint, String pattern) {
        if (paint == null || pattern == null || pattern.isEmpty()) {
            return "";
        }
        float target = paint.measureText(pattern);
        StringBuilder spaces = new StringBuilder();
        while (paint.measureText(spaces.toString()) < target) {
            spaces.append(' ');
        }
        return spaces.toString();
    }
}
