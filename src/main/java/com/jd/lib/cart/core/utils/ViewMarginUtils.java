/*
 * Both getters go through marginParams, which returns the view's layout params only when they are
 * MarginLayoutParams. A null view, missing params or plain ViewGroup.LayoutParams therefore give 0
 * instead of a failed cast.
 */
package com.jd.lib.cart.core.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Start and end margins of views, in pixels; 0 without margin layout params.
 */
public final class ViewMarginUtils {

    private ViewMarginUtils() {
    }

    public static int getStartMargin(View view) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        return params == null ? 0 : params.getMarginStart();
    }

    public static int getEndMargin(View view) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        return params == null ? 0 : params.getMarginEnd();
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        // The instanceof test is also false for null layout params, so one test covers both null
        // and non-margin params.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }
        return null;
    }
}
