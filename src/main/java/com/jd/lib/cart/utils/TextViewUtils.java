package com.jd.lib.cart.utils;

import android.widget.TextView;

/** Text style of the panic label (see CartViewUtils). */
public class TextViewUtils {
    public static void applyStyle(TextView textView) {
        CartViewUtils.applyStyle(textView);
    }
}
