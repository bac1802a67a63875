/*
 * Forwards text lookups to CartJumpUtils, with either a string resource id or a literal string as
 * the default.
 */
package com.jd.lib.cart.utils;

/** Server-configured texts (see CartJumpUtils.getTextInfo). */
public class CartTextInfoUtils {
    public static String getTextInfo(String key, int defaultResId) {
        return CartJumpUtils.getTextByResId(key, defaultResId);
    }

    public static String getTextInfoWithDefaultValue(String key, String defaultValue) {
        return CartJumpUtils.getTextInfoWithDefaultValue(key, defaultValue);
    }
}
