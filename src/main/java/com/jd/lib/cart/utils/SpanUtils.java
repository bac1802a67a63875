package com.jd.lib.cart.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/** Discount values of the coupon views. */
public class SpanUtils {
    /** A discount such as "8.5折": the text after the number (the unit) at 60% of the number's size. */
    public static SpannableString formatDiscount(String value) {
        String text = value != null ? value : "";
        SpannableString span = new SpannableString(text);
        int end = 0;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
            end++;
        }
        if (end < text.length()) {
            span.setSpan(new RelativeSizeSpan(0.6f), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
