package com.jd.lib.cart.core.utils;

/**
 * Parsing helpers for texts and prices from the server (see CartNumberUtils).
 */
public final class CartNumberParser {

    private CartNumberParser() {
    }

    public static int toInt(String text) {
        return CartNumberUtils.parseInt(text);
    }

    /** The price text as a number, 0 when it is empty or no number. */
    public static double parsePrice(String price) {
        return CartNumberUtils.toDecimal(price).doubleValue();
    }

    /** A price that is already a number. */
    public static double parsePrice(double price) {
        return price;
    }

    public static String formatPrice(double price) {
        return CartNumberUtils.formatPrice(price);
    }

    public static double calcFreightGap(double vendorPrice, double freeFreight) {
        return CartNumberUtils.calcFreightGap(vendorPrice, freeFreight);
    }
}
