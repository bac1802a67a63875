package com.jd.lib.cart.f;

import android.content.Context;

import com.jd.lib.cart.utils.CartToast;

/**
 * Toasts of the take-coupon screen.
 */
public final class a {

    private a() {
    }

    public static void a(Context context, String text) {
        CartToast.showShort(context, text);
    }

    /** A toast of the given type (1 failure, 2 success). */
    public static void a(Context context, byte type, String text) {
        CartToast.showToast(context, type, text);
    }
}
