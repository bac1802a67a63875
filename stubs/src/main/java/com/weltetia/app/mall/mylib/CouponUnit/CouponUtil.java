// Stands in for the platform's coupon-card text helpers (CouponUnit.CouponUtil).
package com.weltetia.app.mall.mylib.CouponUnit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import java.util.Locale;

public final class CouponUtil {

    private CouponUtil() {
    }

    /**
     * A coupon value such as "¥100.50" with its currency sign and its decimals drawn at 60% of
     * the digits' size.
     */
    public static SpannableString TransNativeNormalValue(Context context, String value) {
        String text = value != null ? value : "";
        SpannableString span = new SpannableString(text);
        int start = 0;
        while (start < text.length() && !Character.isDigit(text.charAt(start))) {
            start++;
        }
        if (start > 0) {
            span.setSpan(new RelativeSizeSpan(0.6f), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = text.indexOf('.', start);
        if (dot >= 0) {
            span.setSpan(new RelativeSizeSpan(0.6f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The time left as "HH:MM:SS" in the given typeface (none when null); 0 below zero. */
    public static CharSequence formatCountDownLimitTime(long millis, Typeface typeface) {
        long seconds = Math.max(0L, millis / 1000L);
        String text = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        SpannableString span = new SpannableString(text);
        if (typeface != null) {
            span.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
