package com.jd.lib.cart.utils;

/** Single-line floor texts (see CartViewWidthUtils.formatText). */
public class TextFormatUtil {
    public static String formatText(String text) {
        return CartViewWidthUtils.formatText(text);
    }
}
