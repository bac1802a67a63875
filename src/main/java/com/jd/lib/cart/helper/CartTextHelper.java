package com.jd.lib.cart.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.jd.lib.cart.utils.CartJumpUtils;

/** Texts of the coupon lists: server-configured texts and amounts sized against their units. */
public class CartTextHelper {

    /** The configured text for key, "" when none is configured. */
    public static String getConfigText(String key) {
        return CartJumpUtils.getTextInfo(key);
    }

    public static String getConfigText(String key, String defaultValue) {
        return CartJumpUtils.getTextInfoWithDefaultValue(key, defaultValue);
    }

    /**
     * text with its numbers (digits and '.') at the relative size big and everything else at
     * small, e.g. "满100减20" with big 2 and small 1 draws 100 and 20 twice as large.
     */
    public static CharSequence buildSizedText(String text, float big, float small) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        int start = 0;
        while (start < text.length()) {
            boolean number = isNumberChar(text.charAt(start));
            int end = start + 1;
            while (end < text.length() && isNumberChar(text.charAt(end)) == number) {
                end++;
            }
            spannable.setSpan(new RelativeSizeSpan(number ? big : small), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }
        return spannable;
    }

    private static boolean isNumberChar(char c) {
        return (c >= '0' && c <= '9') || c == '.';
    }
}
