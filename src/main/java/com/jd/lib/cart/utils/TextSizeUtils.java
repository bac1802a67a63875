package com.jd.lib.cart.utils;

/** Text sizes at the cart's text scale (see CartDimenUtils). */
public class TextSizeUtils {
    public static float getScaledSize(int size) {
        return CartDimenUtils.scaleSize(size);
    }
}
