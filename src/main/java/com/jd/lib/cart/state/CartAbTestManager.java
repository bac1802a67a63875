package com.jd.lib.cart.state;

/**
 * AB switches of the settle flow, kept in memory. Both start off: otc goods are counted and
 * settled on their own, and the older product-type codes are used.
 */
public class CartAbTestManager {
    public static boolean otcMergeEnabled;
    public static boolean newProductTypeEnabled;

    /** Whether otc goods are merged with prescription goods when counting and settling. */
    public static boolean isOtcMergeEnabled() {
        return otcMergeEnabled;
    }

    public static boolean isNewProductTypeEnabled() {
        return newProductTypeEnabled;
    }
}
