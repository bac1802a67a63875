package com.jd.lib.cart.utils;

/** Text sizes at the cart's text scale (see CartDimenUtils). */
public class CartDimenHelper {
    public static float getScaledTextSize(float size) {
        return CartDimenUtils.scaleSize(size);
    }

    public static float scaledSize(int size) {
        return CartDimenUtils.scaleSize(size);
    }
}
