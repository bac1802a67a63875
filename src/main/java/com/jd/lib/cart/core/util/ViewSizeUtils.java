/*
 * Adds up a view's left and right spacing in pixels and returns 0 for a null view, so callers can
 * subtract the result from a width without checks.
 */
package com.jd.lib.cart.core.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal margins and paddings of views, in pixels.
 */
public final class ViewSizeUtils {

    private ViewSizeUtils() {
    }

    /** Left plus right margin; 0 without margin layout params. */
    public static int getHorizontalMargin(View view) {
        // Only margin layout params carry margins; other layout params give 0.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            return params.leftMargin + params.rightMargin;
        }
        return 0;
    }

    public static int getHorizontalMargins(View view) {
        return getHorizontalMargin(view);
    }

    public static int getHorizontalPadding(View view) {
        return view == null ? 0 : view.getPaddingLeft() + view.getPaddingRight();
    }
}
