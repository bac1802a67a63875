package com.jd.lib.cart.f;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.jd.lib.cart.interactor.ShopCartInteractor;
import com.jd.lib.cart.utils.CartUtils;
import com.weltetia.common.frame.IMyActivity;

/**
 * Texts and tracking of the take-coupon screen, and the cart config's loading.
 */
public final class b {

    private b() {
    }

    /** The configured text of the key, empty when there is none. */
    public static String a(String key) {
        return CartUtils.getTextInfo(key);
    }

    /** The configured text of the key, else the default. */
    public static String a(String key, String defaultValue) {
        return CartUtils.getTextInfoWithDefaultValue(key, defaultValue);
    }

    /** The text with its digits scaled by bigPercent and the other characters by smallPercent. */
    public static SpannableString a(String text, float bigPercent, float smallPercent) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (int i = 0; i < spannable.length(); i++) {
            char c = spannable.charAt(i);
            boolean number = Character.isDigit(c) || c == '.';
            spannable.setSpan(new RelativeSizeSpan(number ? bigPercent : smallPercent), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Loads the cart config (kept by CartConfigState) for the activity. */
    public static void b(Context context) {
        ShopCartInteractor.loadCartConfigInfo(context instanceof IMyActivity ? (IMyActivity) context : null);
    }

    /** A click event of the page. */
    public static void a(Context context, String eventId, String eventParam, Object page, String pageParam) {
        CartUtils.sendClickData(context, eventId, eventParam, page, pageParam);
    }
}
