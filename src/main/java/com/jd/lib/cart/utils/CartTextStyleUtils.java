package com.jd.lib.cart.utils;

import android.widget.TextView;

/** Text styles of the head entries and the extra-info rows (see CartViewUtils). */
public class CartTextStyleUtils {
    public static void applyTextStyle(TextView textView) {
        CartViewUtils.applyStyle(textView);
    }

    public static void applyStyle(TextView textView) {
        CartViewUtils.applyStyle(textView);
    }

    public static void applyPriceStyle(TextView textView) {
        CartViewUtils.applyPriceStyle(textView);
    }
}
